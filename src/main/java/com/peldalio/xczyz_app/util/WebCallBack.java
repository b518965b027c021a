/*
 * One-method interface; the date string's format is not fixed here.
 */
package com.peldalio.xczyz_app.util;

/**
 * 网页选择日期后的回调
 */
public interface WebCallBack {
	public void selectDateCallBack(String dateStr);
}
