/*
 * Holds only a nullable Long id, with a getter and setter.
 */
package com.peldalio.xczyz_app.bean.car;

public class AppCarBean {
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
