/*
 * Plain pair of an hdid and a userid; accessors store and return them without checks.
 */
package com.peldalio.xczyz_app.bean.hd;

public class AppHdKqBean {
	private Long hdid;
	private Long userid;

	public Long getHdid() {
		return hdid;
	}

	public void setHdid(Long hdid) {
		this.hdid = hdid;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

}
