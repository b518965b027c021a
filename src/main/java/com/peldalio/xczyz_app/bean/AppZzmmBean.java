/*
 * Pairs a political-status id with its display text. toString returns only the text.
 */
package com.peldalio.xczyz_app.bean;

/**
 * 政治面貌
 * 
 * 
 */
public class AppZzmmBean {
	private Long zzmmId;
	private String zzmmStr;

	public Long getZzmmId() {
		return zzmmId;
	}

	public void setZzmmId(Long zzmmId) {
		this.zzmmId = zzmmId;
	}

	public String getZzmmStr() {
		return zzmmStr;
	}

	public void setZzmmStr(String zzmmStr) {
		this.zzmmStr = zzmmStr;
	}

	/**
	 * Any code that turns this object into a string shows only zzmmStr, or null when it is unset.
	 */
	@Override
	public String toString() {
		return zzmmStr;
	}

}
