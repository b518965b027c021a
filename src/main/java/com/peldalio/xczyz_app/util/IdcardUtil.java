/*
 * Each accepted shape yields an eight-digit birth date string, then one strict yyyyMMdd parse
 * decides the result; null or any other shape returns false before parsing.
 */
package com.peldalio.xczyz_app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 居民身份证号码校验
 */
public class IdcardUtil {
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK = "10X98765432";

	/**
	 * 15位数字，或17位数字加校验位（0-9或X），且出生日期存在
	 */
	public static boolean isIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		String birth;
		if (idcard.matches("\\d{15}")) {
			birth = "19" + idcard.substring(6, 12);
		} else if (idcard.matches("\\d{17}[0-9Xx]")) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (idcard.charAt(i) - '0') * WEIGHT[i];
			}
			// The remainder picks the expected character: 2 selects X, 0 selects 1; a lowercase x
			// passes by uppercasing.
			if (CHECK.charAt(sum % 11) != Character.toUpperCase(idcard.charAt(17))) {
				return false;
			}
			birth = idcard.substring(6, 14);
		} else {
			return false;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		// Strict mode rejects dates such as 19490230 instead of rolling them into March.
		df.setLenient(false);
		try {
			df.parse(birth);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
