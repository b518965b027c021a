/*
 * Server response that carries a list of car registration beans and the inherited status.
 */
package com.peldalio.xczyz_app.bean.car;

import com.peldalio.xczyz_app.bean.AppBaseBean;

import java.util.List;

/**
 * 车辆登记
 * 
 * 
 */
public class AppCarDataBean extends AppBaseBean {
	private List<AppCarBean> list;

	public List<AppCarBean> getList() {
		return list;
	}

	public void setList(List<AppCarBean> list) {
		this.list = list;
	}

}
