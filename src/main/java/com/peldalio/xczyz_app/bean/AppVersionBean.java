/*
 * Version-update record that the server returns along with the inherited status fields. It carries
 * the version name and number, notes, creation time, a forced-upgrade flag, a release flag and two
 * paths to the file. All number fields are boxed, so each one can be null when the response leaves
 * it out.
 */
package com.peldalio.xczyz_app.bean;

import java.util.Date;

/**
 * 版本更新
 * 
 * 
 */
public class AppVersionBean extends AppBaseBean {
	private Long id;
	private String versionname;
	/**
	 * A Long and not the String versionname, so it is the field to compare numerically. Unboxing
	 * it when it is null throws.
	 */
	private Long versioncode;
	private String versionmemo;
	private Date creattime;
	/**
	 * Stored as a Long, not a boolean, and the values it takes are not defined here.
	 */
	private Long forcedupgrade;// 强制更新标志
	private String filepath;// 绝对路径-保存用
	private Long releaseflag;// 发布标志
	private String filename;// 相对路径-显示用

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public Long getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(Long versioncode) {
		this.versioncode = versioncode;
	}

	public String getVersionmemo() {
		return versionmemo;
	}

	public void setVersionmemo(String versionmemo) {
		this.versionmemo = versionmemo;
	}

	public Date getCreattime() {
		return creattime;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public Long getReleaseflag() {
		return releaseflag;
	}

	public void setReleaseflag(Long releaseflag) {
		this.releaseflag = releaseflag;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Long getForcedupgrade() {
		return forcedupgrade;
	}

	public void setForcedupgrade(Long forcedupgrade) {
		this.forcedupgrade = forcedupgrade;
	}

	

}
