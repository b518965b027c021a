/*
 * Static lookup of a secure system setting through the context's content resolver; keeps no state.
 */
package com.peldalio.xczyz_app.util;

import android.content.Context;
import android.provider.Settings;

public class PhoneUtil {

	/**
	 * 设备号（ANDROID_ID）
	 */
	public static String getPhoneDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
