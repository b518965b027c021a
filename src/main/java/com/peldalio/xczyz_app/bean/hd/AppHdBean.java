/*
 * Describes one activity. It is Serializable so detail screens can receive it from the intent
 * extras under "bean". The adapters and detail screens format its times.
 */
package com.peldalio.xczyz_app.bean.hd;

import java.io.Serializable;
import java.util.Date;

public class AppHdBean implements Serializable {
	private Long id;
	private String title;
	/**
	 * Formatted together with endtime as "begin ~ end" in both the list rows and the detail
	 * headers.
	 */
	private Date begintime;
	private Date endtime;
	private Long status;
	/**
	 * Shown as is by HdForBmAdapter, and a null value hides that label.
	 */
	private String bm;
	/**
	 * Unboxed and mapped to a label by HdForKqAdapter.
	 */
	private Long kqstatus;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getBegintime() {
		return begintime;
	}

	public void setBegintime(Date begintime) {
		this.begintime = begintime;
	}

	public Date getEndtime() {
		return endtime;
	}

	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getBm() {
		return bm;
	}

	public void setBm(String bm) {
		this.bm = bm;
	}

	public Long getKqstatus() {
		return kqstatus;
	}

	public void setKqstatus(Long kqstatus) {
		this.kqstatus = kqstatus;
	}

}
