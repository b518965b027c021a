/*
 * Serializable holder for a titled record with an id, a columname, an fbsj date and content text;
 * accessors only store and return fields.
 */
package com.peldalio.xczyz_app.bean.xxgg;

import java.io.Serializable;
import java.util.Date;

public class AppXxggBean implements Serializable {
	private Long id;
	private String title;
	/**
	 * Spelled columname, so property-name mapping such as JSON binding must use that exact name.
	 */
	private String columname;
	private Date fbsj;
	private String content;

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

	public String getColumname() {
		return columname;
	}

	public void setColumname(String columname) {
		this.columname = columname;
	}

	public Date getFbsj() {
		return fbsj;
	}

	public void setFbsj(Date fbsj) {
		this.fbsj = fbsj;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
