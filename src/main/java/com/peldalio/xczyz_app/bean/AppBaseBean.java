/*
 * Common base for the server response beans: it carries a status code and a total size that the
 * list beans below inherit.
 */
package com.peldalio.xczyz_app.bean;

public class AppBaseBean {
	private int excuteStatue;// 返回状态
	private int totalSize;

	public int getExcuteStatue() {
		return excuteStatue;
	}

	public void setExcuteStatue(int excuteStatue) {
		this.excuteStatue = excuteStatue;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

}
