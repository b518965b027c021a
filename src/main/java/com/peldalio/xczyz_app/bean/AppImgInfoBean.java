/*
 * Holds one image path, which GridImageAdapter.displayImage appends to the server's base URL.
 */
package com.peldalio.xczyz_app.bean;

import java.io.Serializable;

public class AppImgInfoBean implements Serializable {
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

}
