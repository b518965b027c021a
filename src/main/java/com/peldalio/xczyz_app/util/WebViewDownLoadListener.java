/*
 * Download hook for a WebView: drops the user agent and content length, passes the rest with the
 * stored context to Snippet.download and ignores the returned id.
 */
package com.peldalio.xczyz_app.util;

import android.content.Context;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给Snippet
 */
public class WebViewDownLoadListener implements DownloadListener {
	private Context context;
	private Snippet snippet;

	public WebViewDownLoadListener(Context context, Snippet snippet) {
		this.context = context;
		this.snippet = snippet;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		snippet.download(context, url, contentDisposition, mimetype);
	}
}
