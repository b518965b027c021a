/*
 * Serializable holder for one element of AppPxjlBean's signList: its own id, a pxjlid, the
 * writer's userid and username, content, creation time and an AppImgInfoBean list. No
 * serialVersionUID is declared, so Java computes one from the class's shape, and adding, removing
 * or retyping a field changes it for any stored serialized copy.
 */
package com.peldalio.xczyz_app.bean.pxjl;

import com.peldalio.xczyz_app.bean.AppImgInfoBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AppPxjlSignBean implements Serializable {
	private Long id;
	private Long pxjlid;
	private Long userid;
	private String username;
	private String content;
	private Date createtime;
	private List<AppImgInfoBean> imgInfoList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPxjlid() {
		return pxjlid;
	}

	public void setPxjlid(Long pxjlid) {
		this.pxjlid = pxjlid;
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
