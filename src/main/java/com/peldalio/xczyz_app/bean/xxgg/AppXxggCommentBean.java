/*
 * Holder for one record carrying its own id and an xxggid, the writer's userid and truename,
 * content, an lysj date and AppImgInfoBean images. It is not Serializable, unlike AppXxggBean, so
 * it cannot be passed through putSerializable as it stands.
 */
package com.peldalio.xczyz_app.bean.xxgg;

import com.peldalio.xczyz_app.bean.AppImgInfoBean;

import java.util.Date;
import java.util.List;

public class AppXxggCommentBean {
	private Long id;
	private Long xxggid;
	private Long userid;
	private String truename;
	private String content;
	private Date lysj;
	/**
	 * Null until set; no empty list is created here.
	 */
	private List<AppImgInfoBean> imgInfoList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getXxggid() {
		return xxggid;
	}

	public void setXxggid(Long xxggid) {
		this.xxggid = xxggid;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getLysj() {
		return lysj;
	}

	public void setLysj(Date lysj) {
		this.lysj = lysj;
	}

	public List<AppImgInfoBean> getImgInfoList() {
		return imgInfoList;
	}

	public void setImgInfoList(List<AppImgInfoBean> imgInfoList) {
		this.imgInfoList = imgInfoList;
	}

}
