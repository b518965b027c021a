/*
 * Server response that carries a list of AppHdBean entries and the inherited status and total
 * size.
 */
package com.peldalio.xczyz_app.bean.hd;

import com.peldalio.xczyz_app.bean.AppBaseBean;

import java.util.List;

/**
 * APP 返回服务端数据使用 
 * 
 */
public class AppHdDataBean  extends AppBaseBean {
	private List<AppHdBean> list;

	public List<AppHdBean> getList() {
		return list;
	}

	public void setList(List<AppHdBean> list) {
		this.list = list;
	}

}
