/*
 * Mutable holder for one record under an hdid: its own id, the writer's userid and username, text
 * content, creation time and a list of AppImgInfoBean. Accessors store and return references as
 * given, so a caller that edits the returned list or Date edits the bean itself.
 */
package com.peldalio.xczyz_app.bean.hd;

import com.peldalio.xczyz_app.bean.AppImgInfoBean;

import java.util.Date;
import java.util.List;

public class AppHdKxBean {
	private Long id;
	private Long hdid;
	private Long userid;
	private String username;
	private String content;
	private Date createtime;
	/**
	 * Null until set; no empty list is created here, so readers must check for null.
	 */
	private List<AppImgInfoBean> imgInfoList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public List<AppImgInfoBean> getImgInfoList() {
		return imgInfoList;
	}

	public void setImgInfoList(List<AppImgInfoBean> imgInfoList) {
		this.imgInfoList = imgInfoList;
	}

}
