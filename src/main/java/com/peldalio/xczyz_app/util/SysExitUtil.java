/*
 * Static list that screens add themselves to; exit finishes them in insertion order, then clears
 * the list.
 */
package com.peldalio.xczyz_app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，退出时全部关闭
 */
public class SysExitUtil {
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
