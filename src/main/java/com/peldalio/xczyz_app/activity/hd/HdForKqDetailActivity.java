/*
 * Shows one activity's attendance details and lets the user start or end attendance by scanning a
 * QR code. onCreate reads the AppHdBean extra, sets the action button from its kqstatus, and
 * submits getHdDetail to the shared executor. The fetched HTML is stored in content and rendered
 * in the WebView by the main-thread handler. Tapping the button opens CaptureActivity;
 * onActivityResult checks that the scanned text equals the activity id and then submits insertHdKq
 * or updateHdKq depending on flag. Each background task reports through handler codes, and a
 * success finishes the screen with HdKqListActivity.SUCCESS.
 */
package com.peldalio.xczyz_app.activity.hd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.peldalio.xczyz_app.bean.hd.AppHdBean;
import com.peldalio.xczyz_app.bean.hd.AppHdKqBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;
import com.peldalio.xczyz_app.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 考勤上报详情
 */
public class HdForKqDetailActivity extends ForwardActivity {

	private WebView web;
	private ImageView loading;
	
	private RelativeLayout relative_layout;
	private Animation animation;
	
	private Button back,cz;
	private TextView title,bt,time;
	
	private AppHdBean bean;
	private String content;
	private AppHdKqBean hdKqBean;
	
	//扫描二维码请求吗
	private int SCANER_CODE = 2014;
	//结果码
	private String res_text = "result", code_str = "code";
	
	/**
	 * Set in onCreate from kqstatus: true sends the next matching scan to insertHdKq, false to
	 * updateHdKq. It stays false when the button is hidden.
	 */
	private boolean flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysExitUtil.activityList.add(this);
		// The code below uses cz, title, relative_layout and the other view fields without
		// assigning them here, so this call must run before any of them is touched.
		Reflex.loadViewForActivityOnCreate(this,
				R.layout.activity_hd_detail_kq);
		
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		
		
		// Consuming every touch makes the overlay block taps on the screen beneath it while a
		// request is running.
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		
		
		// Put under the key "bean" by HdKqListActivity when a row is opened.
		bean = (AppHdBean) this.getIntent().getExtras().getSerializable("bean");
		
		
		cz.setVisibility(View.VISIBLE);
		
		// kqstatus 1 offers ending attendance (update) and 2 offers starting it (insert). Any
		// other value hides the button, so no scan can be started from this screen.
		if(bean.getKqstatus().longValue() == 1L) {
			cz.setText("结束考勤");
			flag = false;
		} else if(bean.getKqstatus().longValue() == 2L) {
			cz.setText("开始考勤");
			flag = true;
		} else {
			cz.setVisibility(View.GONE);
		}
		
		//监听btn点击
		cz.setOnClickListener(btnLis);
		back.setOnClickListener(btnLis);
		
		title.setText("活动考勤");
		bt.setText(bean.getTitle());
		
		// Shows date and hour only, so the minutes of the begin and end times are dropped.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH时");
		
		time.setText("活动时间：" + df.format(bean.getBegintime()) + " ~ " + df.format(bean.getEndtime()));
		
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		// The overlay shown just above is hidden again by the handler, whichever code comes back.
		ApplicationData.getExecutorService().submit(getHdDetail);
		
	}

	/** 
	  * 检测该包名所对应的应用是否存在 
	  * @param context  
	  * @param packageName 
	  * @return 
	  */  
	 public boolean checkApkExist(Context context, String packageName){  
	     if (packageName == null || "".equals(packageName))  
	         return false;  
	     try {  
	         context.getPackageManager().getApplicationInfo(packageName,  
	                         PackageManager.GET_UNINSTALLED_PACKAGES);  
	         return true;  
	     } catch (PackageManager.NameNotFoundException e) {  
	         return false;  
	     }  
	 }  
 

	
	//btn监听
	private View.OnClickListener btnLis = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
			switch(arg0.getId()) {
				case R.id.cz:
					
					
					
					Intent intent = new Intent(HdForKqDetailActivity.this, CaptureActivity.class);
					startActivityForResult(intent, SCANER_CODE);
					
					
					break;
					
				case R.id.back:
					finish();
					break;
			}
			
		}
	};
	
	/**
	 * 获取活动详细文本信息
	 */
	private Runnable getHdDetail = new Runnable() {
		@Override
		public void run() {
			try {
				
				// The text is kept in the shared field rather than sent in the message, and the
				// handler reads it for code 1. A null reply or the text "-1" counts as failure.
				content = Function.getHdDetail(bean.getId() + "", 2L);
				
				if(content == null || content.equals("-1")) {
					handler.obtainMessage(-1).sendToTarget();
				} else {
					handler.obtainMessage(1).sendToTarget();
				}
				
			} catch (Exception e) {
				handler.obtainMessage(-1).sendToTarget();
			}
		}
	};
	
	
	/**
	 * 添加考勤
	 */
	private Runnable insertHdKq = new Runnable() {
		@Override
		public void run() {
			try {
				String result = Function.insertHdKq(hdKqBean);
				
				ObjectMapper om = new ObjectMapper();
				// The reply is parsed as a JSON string, and only exactly "1" counts as success. A
				// parse error falls into the catch and is also reported as -10.
				String info = om.readValue(result, new TypeReference<String>() {});
				
				if(info == null || !info.equals("1")) {
					handler.obtainMessage(-10).sendToTarget();
				} else {
					handler.obtainMessage(10).sendToTarget();
				}
				
			} catch (Exception e) {
				handler.obtainMessage(-10).sendToTarget();
			}
		}
	};
	/**
	 * 更新考勤
	 */
	private Runnable updateHdKq = new Runnable() {
		@Override
		public void run() {
			try {
				// Same reply handling as insertHdKq, but only the activity id is sent, and the
				// codes are 100 and -100.
				String result = Function.updateHdKq(bean.getId() + "");
				
				ObjectMapper om = new ObjectMapper();
				String info = om.readValue(result, new TypeReference<String>() {});
				
				if(info == null || !info.equals("1")) {
					handler.obtainMessage(-100).sendToTarget();
				} else {
					handler.obtainMessage(100).sendToTarget();
				}
				
			} catch (Exception e) {
				handler.obtainMessage(-100).sendToTarget();
			}
		}
	};
	
	/**
	 * 处理详细信息及考勤结果
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Every code, success or failure, ends the loading state, so the overlay never stays
			// up after a reply. Codes 1/-1 come from getHdDetail, 10/-10 from insertHdKq, and
			// 100/-100 from updateHdKq.
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			
			switch (msg.what) {
			case 1:
				loadWebPage(content);
				break;
			case 10:
				Intent it = new Intent();
				// The Intent must be non-null, because HdKqListActivity reloads its list only when
				// data is non-null and the result code is SUCCESS.
				setResult(HdKqListActivity.SUCCESS, it);
				finish();
				break;
			case 100:
				Intent intent = new Intent();
				setResult(HdKqListActivity.SUCCESS, intent);
				finish();
				break;
			case -1:
				toastMessage("获取详细信息失败");
				break;
			case -10:
				toastMessage("考勤失败！");
				break;
			case -100:
				toastMessage("考勤失败！");
				break;
			}
		}
	};
	

	/**
	 * 加载html文本，调用WebSettings中的相关api
	 * @param htmlStr
	 */
	private void loadWebPage(String htmlStr) {

		// 重写一个WebViewClient，否则不能处理浏览器重定向url && setWebViewClient
		web.setWebViewClient(new WebViewClientDemo());

		// -可调整图片至适合webview的大小
		WebSettings webSettings = web.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web.getSettings().setDefaultTextEncodingName("UTF-8");
		// The HTML string is loaded directly and declared as UTF-8, matching the default encoding
		// set just above.
		web.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
	}

	// 设置加载回调函数
	private class WebViewClientDemo extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps followed links inside this WebView
			// instead of handing them elsewhere.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Results for other request codes, and a cancelled scan with no data, are ignored.
		if(data != null && requestCode == SCANER_CODE) {
			// 拿到Bundle
			Bundle bundle = data.getExtras();
			// 拿到扫码之后code
			String res = bundle.getString(res_text);
			// The id is compared as decimal text, so for id 42 the scan must yield exactly "42".
			// Anything else shows a mismatch toast and sends nothing.
			if(Long.toString(bean.getId()).equals(res)) {
				relative_layout.setVisibility(View.VISIBLE);
				loading.startAnimation(animation);
				if(flag) {
					// The bean is created once and reused on later scans, with hdid and userid
					// overwritten each time.
					if(hdKqBean == null) {
						hdKqBean = new AppHdKqBean(); 
					}
					
					hdKqBean.setHdid(bean.getId());
					hdKqBean.setUserid(ApplicationData.user.getId());
					
					ApplicationData.getExecutorService().submit(insertHdKq);
					
				} else {
					ApplicationData.getExecutorService().submit(updateHdKq);
				}
			} else {
				toastMessage("二维码信息与此活动不符！");
			}
		}
	}
}
