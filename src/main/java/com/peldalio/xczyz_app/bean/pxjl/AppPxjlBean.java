/*
 * Serializable holder for a titled record with the writer's userid and username, content, creation
 * time and a list of AppPxjlSignBean elements, so the whole record can go into a Bundle or Intent
 * extra. Accessors keep references as given.
 */
package com.peldalio.xczyz_app.bean.pxjl;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AppPxjlBean implements Serializable {
	private Long id;
	private Long userid;
	private String username;
	private String title;
	private String content;
	private Date createtime;
	/**
	 * Each element carries its own pxjlid; nothing here checks it against this bean's id, and the
	 * list is null until set.
	 */
	private List<AppPxjlSignBean> signList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public List<AppPxjlSignBean> getSignList() {
		return signList;
	}

	public void setSignList(List<AppPxjlSignBean> signList) {
		this.signList = signList;
	}

}
