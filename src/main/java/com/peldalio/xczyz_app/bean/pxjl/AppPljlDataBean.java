/*
 * Server response whose list holds AppPxjlBean entries, along with the inherited status fields.
 */
package com.peldalio.xczyz_app.bean.pxjl;

import com.peldalio.xczyz_app.bean.AppBaseBean;

import java.util.List;

public class AppPljlDataBean extends AppBaseBean {
	private List<AppPxjlBean> list;

	public List<AppPxjlBean> getList() {
		return list;
	}

	public void setList(List<AppPxjlBean> list) {
		this.list = list;
	}

}
