/*
 * Pairs one AppXxggBean with a list of AppXxggCommentBean items on top of AppBaseBean. Each setter
 * stores the reference it is given, and each getter returns null until its setter is called.
 */
package com.peldalio.xczyz_app.bean.xxgg;

import com.peldalio.xczyz_app.bean.AppBaseBean;

import java.util.List;

public class AppXxggDetailBean extends AppBaseBean{

	private AppXxggBean bean;
	private List<AppXxggCommentBean> list;
	
	public AppXxggBean getBean() {
		return bean;
	}
	public void setBean(AppXxggBean bean) {
		this.bean = bean;
	}
	public List<AppXxggCommentBean> getList() {
		return list;
	}
	public void setList(List<AppXxggCommentBean> list) {
		this.list = list;
	}
	
}
