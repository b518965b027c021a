package com.peldalio.xczyz_app.adapter.hd;

import android.content.Context;

import com.peldalio.xczyz_app.bean.hd.AppHdBean;

import java.util.List;

/**
 * 志愿者报名列表：活动和本人的报名状态
 */
public class HdForBmAdapter extends HdAdapter {

	/**
	 * Passes the list through unchanged; only the state label differs from HdAdapter.
	 */
	public HdForBmAdapter(Context c, List<AppHdBean> menus) {
		super(c, menus);
	}

	@Override
	protected String getState(AppHdBean info) {
		// The label is the item's bm text. When bm is null, the label is hidden.
		return info.getBm();
	}
}
