/*
 * Server response with two user lists. list holds the main result, and numlist is filled
 * separately from the same response.
 */
package com.peldalio.xczyz_app.bean;

import java.util.List;

/**
 * APP 返回服务端数据使用
 * 
 * 
 */
public class AppUserDataBean extends AppBaseBean {
	private List<AppUserBean> list;
	private List<AppUserBean> numlist;//在线人数

	public List<AppUserBean> getList() {
		return list;
	}

	public void setList(List<AppUserBean> list) {
		this.list = list;
	}

	public List<AppUserBean> getNumlist() {
		return numlist;
	}

	public void setNumlist(List<AppUserBean> numlist) {
		this.numlist = numlist;
	}

}
