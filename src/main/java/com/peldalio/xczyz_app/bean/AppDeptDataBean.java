/*
 * Server response that carries a list of department beans along with the inherited status and
 * total size.
 */
package com.peldalio.xczyz_app.bean;

import java.util.List;

/**
 * APP 返回服务端数据使用
 * 
 * 
 */
public class AppDeptDataBean extends AppBaseBean {
	private List<AppDeptBean> list;

	public List<AppDeptBean> getList() {
		return list;
	}

	public void setList(List<AppDeptBean> list) {
		this.list = list;
	}

}
