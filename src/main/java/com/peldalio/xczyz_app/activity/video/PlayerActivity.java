/*
 * Plays a video inside a WebView by loading a server page for the file path passed in the intent,
 * with JavaScript enabled. The page calls back through a bridge object named demo. Its toasts are
 * posted to handler so they show on the main thread, and one toast form also closes the activity.
 * The back key walks the WebView history before leaving, and deleteFile is replaced by a
 * path-based file delete.
 */
package com.peldalio.xczyz_app.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.Snippet;
import com.peldalio.xczyz_app.util.WebCallBack;
import com.peldalio.xczyz_app.util.WebViewDownLoadListener;

import java.io.File;

public class PlayerActivity extends ForwardActivity {

	private String file;
	private TextView title;
	private Button back;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_player);
		title.setText("视频播放");
		// Requires the starting intent to carry extras with a text string; if the intent has no
		// extras, getExtras() returns null and this line throws.
		file = this.getIntent().getExtras().getString("text");
		initWebView();
		back.setOnClickListener(listener);
	}

	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				PlayerActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("JavascriptInterface")
	public void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.addJavascriptInterface(new DemoJavaScriptInterface(this),
				"demo");
		webView.setDownloadListener(new WebViewDownLoadListener(this,
				new Snippet()));
		// Uri.encode keeps the path from breaking the query, so a path like a b&c.mp4 is sent as
		// a%20b%26c.mp4.
		webView.loadUrl(ApplicationData.URL + "/appHd.xp?action=playVideo"
				+ "&filePath=" + Uri.encode(file));
	}

	/**
	 * The WebView calls bridge methods on its own background thread, not the UI thread, so the
	 * toasts are routed through handler.
	 */
	private final class DemoJavaScriptInterface {

		private Context context;

		DemoJavaScriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void toastMessage(String message) {
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			handler.obtainMessage(4, bundle).sendToTarget();
		}

		@JavascriptInterface
		public void toastMessage(String message, String flag) {
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			handler.obtainMessage(5, bundle).sendToTarget();
		}

		@JavascriptInterface
		public void callyou(String phoneNo) {
			Intent it = new Intent();
			it.setAction(Intent.ACTION_DIAL);
			// phoneNo is parsed as a whole URI; ACTION_DIAL opens the dialer with it but does not
			// place the call.
			it.setData(Uri.parse(phoneNo));
			startActivity(it);
		}

		@JavascriptInterface
		public void back(String flag) {
			back = (Button) findViewById(R.id.back);
			back.setTag(flag);
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				toastMessage(((Bundle) msg.obj).getString("message"));
				PlayerActivity.this.finish();
				break;
			case 5:
				toastMessage(((Bundle) msg.obj).getString("message"));
				break;
			default:
				break;
			}
		}
	};

	private WebCallBack callBack = new WebCallBack() {
		public void selectDateCallBack(String dateStr) {
			// 转义后再拼入脚本，防止注入
			String escaped = String.valueOf(dateStr).replace("\\", "\\\\")
					.replace("\"", "\\\"");
			webView.loadUrl("javascript:getMessagefromAndroid(\"" + escaped
					+ "\")");
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; the default handling runs only when there is no
		// earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();// 返回上一页面
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 文件的删除
	 * 
	 * @param sPath
	 *            删除文件的路径
	 * @return boolean 路径为已存在的文件且删除成功时返回true，否则返回false
	 */
	@Override
	public boolean deleteFile(String sPath) {
		boolean flag = false;
		// Unlike Context's own deleteFile, which takes a name inside the app's private files
		// directory, this override treats sPath as a filesystem path.
		File file = new File(sPath);
		// 路径为文件且存在则进行删除
		if (file.isFile() && file.exists()) {
			flag = file.delete();
		}
		return flag;
	}

}
