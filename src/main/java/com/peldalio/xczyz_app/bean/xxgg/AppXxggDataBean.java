/*
 * Extends AppBaseBean with one list of AppXxggBean items, stored and returned as given, with no
 * checks.
 */
package com.peldalio.xczyz_app.bean.xxgg;

import com.peldalio.xczyz_app.bean.AppBaseBean;

import java.util.List;

public class AppXxggDataBean extends AppBaseBean{

	private List<AppXxggBean> list;

	public List<AppXxggBean> getList() {
		return list;
	}

	public void setList(List<AppXxggBean> list) {
		this.list = list;
	}
	
}
