/*
 * Describes one home menu entry. The fields are set only in the constructor and have no setters,
 * so an entry never changes.
 */
package com.peldalio.xczyz_app.bean;

/**
 * 首页菜单：名称、图标和要打开的界面
 */
public class MenuBean {
	private String name;
	/**
	 * A drawable resource id that GridAdapter passes to setImageResource.
	 */
	private int icon;
	private Class<?> clazz;

	public MenuBean(String name, int icon, Class<?> clazz) {
		this.name = name;
		this.icon = icon;
		this.clazz = clazz;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public Class<?> getClazz() {
		return clazz;
	}

}
