package com.peldalio.xczyz_app.adapter.hd;

import android.content.Context;

import com.peldalio.xczyz_app.bean.hd.AppHdBean;

import java.util.List;

/**
 * 活动考勤列表：2可开始考勤，1可结束考勤，其余已完成
 */
public class HdForKqAdapter extends HdAdapter {

	/**
	 * Uses HdAdapter's rows unchanged and derives only the state label from kqstatus.
	 */
	public HdForKqAdapter(Context c, List<AppHdBean> menus) {
		super(c, menus);
	}

	@Override
	protected String getState(AppHdBean info) {
		long kqstatus = info.getKqstatus();
		// kqstatus 2 gives the first label and 1 gives the second. Any other value, such as 0 or
		// 3, gives the third.
		return kqstatus == 2 ? "未考勤" : (kqstatus == 1 ? "考勤中" : "已考勤");
	}
}
