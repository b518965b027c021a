/*
 * Application subclass keeping process-wide static state: the server base URL, read from resources
 * when the app starts, a device-id slot, the logged-in user, and one lazily built single-thread
 * executor that background requests share. With one worker thread, submitted tasks run one at a
 * time in submit order. Static helpers add a hidden "more" footer row to a ListView and toggle it.
 */
package com.peldalio.xczyz_app.util;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.AppUserBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局数据：服务器地址、设备号、当前登录用户和共用的线程池
 */
public class ApplicationData extends Application {
	/** 服务器地址，取自设置 R.string.url */
	public static String URL;
	/** 设备号 */
	public static String CH;
	/** 当前登录用户，未登录时为null */
	public static AppUserBean user;
	private static ExecutorService executorService;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity starts; tests overwrite URL afterwards to
		// aim at a local server.
		URL = getString(R.string.url);
		// 图片异步加载器只初始化一次
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public static synchronized ExecutorService getExecutorService() {
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
		return executorService;
	}

	/**
	 * 列表底部添加“查看更多”，有下一页时才显示
	 */
	public static View addFooterView(Context context, ListView listView) {
		View v = LayoutInflater.from(context).inflate(R.layout.footer_more, null);
		listView.addFooterView(v);
		goneFooterView(v);
		return v;
	}

	public static void visibleFooterView(View v) {
		v.findViewById(R.id.more).setVisibility(View.VISIBLE);
	}

	public static void goneFooterView(View v) {
		v.findViewById(R.id.more).setVisibility(View.GONE);
	}
}
