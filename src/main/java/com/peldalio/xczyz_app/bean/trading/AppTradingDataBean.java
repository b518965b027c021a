/*
 * Server response that carries a list of exchange transactions and the inherited status and total
 * size.
 */
package com.peldalio.xczyz_app.bean.trading;

import com.peldalio.xczyz_app.bean.AppBaseBean;

import java.util.List;

/**
 * 交易
 * 
 */
public class AppTradingDataBean extends AppBaseBean {
	private List<AppTradingBean> list;

	public List<AppTradingBean> getList() {
		return list;
	}

	public void setList(List<AppTradingBean> list) {
		this.list = list;
	}

}
