/*
 * Gives the inherited page hooks the order page title and a server URL built from the shared base
 * URL and the current user's id.
 */
package com.peldalio.xczyz_app.activity.grzx;

import com.peldalio.xczyz_app.util.ApplicationData;

/**
 * 积分商城订单页面
 */
public class OrderFormActivity extends UnExchangedRecordActivity {

	@Override
	protected String getPageTitle() {
		return "我的订单";
	}

	@Override
	protected String getPageUrl() {
		return ApplicationData.URL + "/appjfsc.xp?action=showOrder&userId=" + ApplicationData.user.getId() + "&androidiosflag=1";
	}
}
