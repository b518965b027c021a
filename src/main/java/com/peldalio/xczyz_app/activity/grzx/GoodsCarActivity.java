/*
 * Gives the inherited page hooks its own title and a server URL built from the shared base URL and
 * the logged-in user's id.
 */
package com.peldalio.xczyz_app.activity.grzx;

import com.peldalio.xczyz_app.util.ApplicationData;

/**
 * 积分商城购物车页面
 */
public class GoodsCarActivity extends UnExchangedRecordActivity {

	@Override
	protected String getPageTitle() {
		return "购物车";
	}

	@Override
	protected String getPageUrl() {
		return ApplicationData.URL + "/appjfsc.xp?action=showCar&userId=" + ApplicationData.user.getId() + "&androidiosflag=1";
	}
}
