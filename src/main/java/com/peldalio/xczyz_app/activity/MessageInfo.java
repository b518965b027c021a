package com.peldalio.xczyz_app.activity;

public class MessageInfo {
	public static final int MESSAGE_INFO = 0; // 通用请求信息，dialog提示
	public static final int SELECTDATE_CALLBACK_INFO = 1; // 选择日期回调
	// 其他消息,因为Message中可以放一些无意义的数值.
	public static final int NO_INFORMATION = 4; // 通用无实际意义消息
	public static final int INFORMATION_OTHER = 5; // 其他消息,两个参数arg1 与 arg2
	public static final int TIAO_ZHUAN =6; //通用跳转
	public static final int FILE_CALL = 300; // 文件下载完成回调
	public static final int PAGEERR = 400; //请求回数加1(页数需要减1)
}
