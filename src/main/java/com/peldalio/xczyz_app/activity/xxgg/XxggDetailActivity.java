/*
 * Shows one announcement. The title and publish time come from the serialized list item passed in
 * the intent extras. The HTML body is fetched on a background executor, parsed with Jackson and
 * rendered in a WebView. onCreate shows a spinning overlay and submits getDetail, which stores the
 * parsed response in dataBean and posts a status code to handler. The handler then hides the
 * overlay and either loads the HTML or shows a toast. dataBean is the state handed from the worker
 * to the handler, and it is written before the message is sent.
 */
package com.peldalio.xczyz_app.activity.xxgg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggBean;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggDetailBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import java.text.SimpleDateFormat;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

public class XxggDetailActivity extends ForwardActivity {

	private Button back;
	private TextView title;
	private TextView bt;
	private TextView time;
	private WebView web;
	private String content;
	private ImageView loading;
	private Animation animation;
	private RelativeLayout relative_layout;
	private AppXxggDetailBean dataBean;
	private AppXxggBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysExitUtil.activityList.add(this);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_xxgg_detail);
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		// Returning true consumes every touch on the loading overlay, so taps on it go no further
		// while the request runs.
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Requires an AppXxggBean extra under the key "bean". If the intent carries no extras,
		// getExtras() returns null and this line throws.
		bean = (AppXxggBean)this.getIntent().getExtras().getSerializable("bean");
		back.setOnClickListener(btnLis);
		title.setText(bean.getColumname());
		bt.setText(bean.getTitle());
		// The publish time is shown to the minute, using the device's default time zone and
		// locale.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		time.setText(df.format(bean.getFbsj()));
		// The overlay is made visible before the task is submitted, so it stays up until handler
		// hides it, whatever the outcome.
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		ApplicationData.getExecutorService().submit(getDetail);
	}	
	private View.OnClickListener btnLis = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * Runs off the main thread and ends in exactly one handler message. It sends 0 for a null
	 * result or status 0, 1 for status 1, and -1 for any other status or any exception, whether
	 * from the network call or from parsing.
	 */
	private Runnable getDetail = new Runnable() {
		@Override
		public void run() {
			 try {
				 // The id is sent to Function.getXxggDetail as a string, paired with a fixed type
				 // of "1".
				 String type = "1"; 
				 String result = Function.getXxggDetail(bean.getId()+"", type);
				 ObjectMapper om = new ObjectMapper();
				 dataBean = om.readValue(result, TypeFactory.fromTypeReference(new TypeReference<AppXxggDetailBean>() {}));
				 if (dataBean ==null || dataBean.getExcuteStatue() == 0) {
					 handler.obtainMessage(0).sendToTarget();
				 } else if (dataBean.getExcuteStatue()==1) {
					 handler.obtainMessage(1).sendToTarget();
				 }else {
					 handler.obtainMessage(-1).sendToTarget();
				 }
			} catch (Exception e) {
				handler.obtainMessage(-1).sendToTarget();
			}
		}
	};
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch views. Every message first hides the overlay and stops the spinner. Message 0
	 * does only that, with no toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			switch (msg.what) {
			case -1:
				toastMessage("获取详细信息失败");
				break;
			case 1:
				// getDetail set dataBean before sending 1, so it is non-null here.
				content = dataBean.getBean().getContent();
				loadWebPage(content);
				break;
			default:
				break;
			}
		}
	};
	private void loadWebPage(String htmlStr) {
		web.setWebViewClient(new WebViewClientDemo());
		WebSettings webSettings = web.getSettings();
		// SINGLE_COLUMN asks the WebView to lay content out to the screen width instead of a wide
		// page.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web.getSettings().setDefaultTextEncodingName("UTF-8");
		// With a null base URL, relative links in the HTML resolve against about:blank.
		web.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);

	}
	/**
	 * Keeps link navigation inside this WebView. shouldOverrideUrlLoading loads the tapped URL
	 * itself and returns true, so the system does not hand the link to another app. The two page
	 * callbacks only defer to the base class.
	 */
	private class WebViewClientDemo extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
}
