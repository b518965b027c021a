/*
 * Shows the logged-in user's points record as a web page inside a WebView. onCreate either sends
 * the user to the login screen or builds the page. initWebView keeps same-host links inside the
 * WebView and hands all others to outside apps. It also shows a loading overlay around each page
 * load and exposes DemoJavaScriptInterface to page script as "demo". Bridge methods post messages
 * to handler, which toasts on the main thread and, for code 4, closes the screen, while the back
 * key walks WebView history before leaving.
 */
package com.peldalio.xczyz_app.activity.grzx;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.LoginActivity;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.Snippet;
import com.peldalio.xczyz_app.util.SysExitUtil;
import com.peldalio.xczyz_app.util.WebCallBack;
import com.peldalio.xczyz_app.util.WebViewDownLoadListener;

import java.io.File;

public class IntegralSelectActivity extends ForwardActivity {
    private Button back; //返回按钮
    private TextView title; //标题
    private Animation animation;
    private ImageView loading; //转动的图片
    private RelativeLayout relative_layout;
    private WebView webView;   
    /**
     * Only the back button id is acted on, and it closes this screen.
     */
    public View.OnClickListener listener = new View.OnClickListener(){
    	@Override
    	public void onClick(View view) {
    		switch (view.getId()) {
    		case R.id.back:{
    			finish();
    		}
    		default:
    			break;
    		}
    	}
    };
    /**
     * JavaScript bridge calls arrive on a WebView thread, so they are turned into messages here
     * and handled on the main thread: 4 shows the message and then finishes, 5 only shows it.
     */
    private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:{
				Bundle bundle=(Bundle) msg.obj;
				String message=bundle.getString("message");
				toastMessage(message);
				finish();
			}break;
			case 5:{
				Bundle bundle=(Bundle) msg.obj;
				String message=bundle.getString("message");
				toastMessage(message);
			}break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, the login screen opens with GrzxMainActivity.class under
		// intentActivity and this screen finishes without loading its layout, so initWebView never
		// reads a null user.
		if(ApplicationData.user==null){
			 Bundle bundle= new Bundle();
			 bundle.putSerializable("intentActivity", GrzxMainActivity.class);
			 forwardIntent(getApplicationContext(), LoginActivity.class,bundle);
			 finish();
		}else{
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_jfsc);
		SysExitUtil.activityList.add(this);
		title.setText("积分查询");
		animation= AnimationUtils.loadAnimation(this, R.anim.wait);//使用ImageView显示动画
		// Returning true makes the overlay consume every touch, so the page underneath cannot be
		// tapped while it is shown.
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		init();
		initWebView();
		back.setOnClickListener(listener);
		// The overlay starts visible and spinning; onPageFinished or onReceivedError hides it
		// again.
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		}
	}
	public void init(){
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	public void initWebView(){
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);//添加与js交互  界面
		settings.setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.addJavascriptInterface(new DemoJavaScriptInterface(this), "demo");
		webView.setDownloadListener(new WebViewDownLoadListener(this, new Snippet()));
		webView.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error the overlay is removed and loading stops, so the screen is not
				// left blocked.
				relative_layout.setVisibility(View.GONE);
				loading.clearAnimation();
				view.stopLoading();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				// Same-host links load in this WebView, and anything else is opened with
				// ACTION_VIEW; if no app takes it, the exception is dropped and nothing happens.
				// Returning true stops the WebView from also loading the URL itself.
				if (isAppHost(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				relative_layout.setVisibility(View.VISIBLE);
				loading.startAnimation(animation);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				relative_layout.setVisibility(View.GONE);
				loading.clearAnimation();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
		});
		// The page address carries the current user's id and androidiosflag=1.
		webView.loadUrl(ApplicationData.URL+"/userintegralrecord.xp?action=getUserIntegral"+"&userid="+ApplicationData.user.getId()+"&androidiosflag=1");
	}
	/**
	 * Compares hosts ignoring case and returns false when either side has no host, so a relative
	 * or scheme-less string goes down the outside-app path.
	 */
	private boolean isAppHost(String url) {
		String host = Uri.parse(ApplicationData.URL).getHost();
		return host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}
	private final class DemoJavaScriptInterface {     
        private Context c;
        DemoJavaScriptInterface(Context c) {
        	this.c = c;
        }     
        @JavascriptInterface    
        public void toastMessage(String message) {
        	Bundle bundle=new Bundle();
        	bundle.putString("message", message);
        	handler.obtainMessage(4,bundle).sendToTarget();
        }
        /**
         * flag is not read; this overload differs from the one-argument form only in leaving the
         * screen open.
         */
        @JavascriptInterface    
        public void toastMessage(String message,String flag) {
        	Bundle bundle=new Bundle();
        	bundle.putString("message", message);
        	handler.obtainMessage(5,bundle).sendToTarget();
        }
        @JavascriptInterface    
        public void callyou(String phoneNo) {
        	Intent it = new Intent();  
            it.setAction(Intent.ACTION_CALL);  
            // phoneNo is parsed unchanged, so the page must pass a complete URI with the tel
            // scheme; ACTION_CALL dials at once and needs the call permission.
            it.setData(Uri.parse(phoneNo));  
            startActivity(it); 
        }
        @JavascriptInterface    
        public void back(String flag) {
        	// Stores the page's flag as the back button's tag.
        	back= (Button)findViewById(R.id.back);
            back.setTag(flag);
        }
     }	
	/**
	 * The back key first steps back through pages visited in the WebView; only when no history is
	 * left does the default handling run and close the activity.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean handled = false;  
		if((keyCode==KeyEvent.KEYCODE_BACK)&&webView.canGoBack()) { 
		webView.goBack(); //goBack()表示返回WebView的上一页面 
		handled = true; 
		}else{
			handled = super.onKeyDown(keyCode, event); 
		}
		return handled; 
	}
	/**
	 * Takes a full file path rather than a private-file name; returns false when nothing exists
	 * there or the path is a directory.
	 */
	@Override  
	public boolean deleteFile(String sPath) {  
	    boolean flag = false;  
	    File file = new File(sPath);  
	    if (file.isFile() && file.exists()) {  
	        flag = file.delete();  
	    }  
	    return flag;  
	}  
	/**
	 * Passes dateStr to the page by loading a javascript: URL that calls getMessagefromAndroid
	 * with the string in double quotes.
	 */
	private WebCallBack callBack = new WebCallBack() {		
		@Override
		public void selectDateCallBack(String dateStr) {
			webView.loadUrl("javascript:getMessagefromAndroid(\""+dateStr+"\")");
		}
	};
}
