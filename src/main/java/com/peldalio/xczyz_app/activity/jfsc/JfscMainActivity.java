/*
 * Shows the points-mall web page inside a WebView, loading it from the app server with the current
 * user's id, and covers it with a touch-blocking loading mask while each page loads. Both the
 * on-screen back button and the hardware back key step back through WebView history first and only
 * close the screen when no history is left. Page scripts reach Android through an object
 * registered as "demo". Its messages are posted to a main-thread handler that shows them, and one
 * variant then closes the activity. A phone call is placed only when the current page comes from
 * the app server's scheme, host and port.
 */
package com.peldalio.xczyz_app.activity.jfsc;

import android.annotation.SuppressLint;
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

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.Snippet;
import com.peldalio.xczyz_app.util.WebCallBack;
import com.peldalio.xczyz_app.util.WebViewDownLoadListener;

import java.io.File;

/**
 * 积分商城功能模块Activity
 *
 */
public class JfscMainActivity extends ForwardActivity {
    private WebView webView;
    /**
     * Loading mask: made visible when a page starts loading and hidden when it finishes or fails,
     * and init makes it swallow touches so the page underneath cannot be tapped while it shows.
     */
    private RelativeLayout relative_layout;
    private ImageView loading;
    private Animation animation;
    private TextView title;
    private Button back;

    // back
    public View.OnClickListener listener = new View.OnClickListener() {

        // Goes back in WebView history while any exists and finishes the activity only when none
        // is left, the same rule onKeyDown applies to the hardware back key.
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.back:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        JfscMainActivity.this.finish();
                    }


                    break;
                //其他
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title, back, relative_layout and webView are read straight after this call and are not
        // assigned elsewhere in onCreate, so it has to come first.
        Reflex.loadViewForActivityOnCreate(this, R.layout.activity_jfsc);
        //将标题设置为页面标题
        title.setText("积分商城");
        //初始化进度条动画
        animation = AnimationUtils.loadAnimation(this, R.anim.wait);
        //初始化页面数据
        init();
        //初始化WebView
        initWebView();
        //设置返回监听
        back.setOnClickListener(listener);


    }

    public void init() {
        // 加载时拦截遮罩层上的触摸事件
        relative_layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the mask, so nothing reaches the WebView
                // beneath it while loading.
                return true;
            }

        });
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("JavascriptInterface")
    public void initWebView() {


        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Exposes the bridge to page scripts under the name demo; on current Android versions only
        // methods annotated @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(new DemoJavaScriptInterface(JfscMainActivity.this), "demo");
        //设置下载监听
        WebViewDownLoadListener webViewDownLoadListener = new WebViewDownLoadListener(JfscMainActivity.this, new Snippet());
        webView.setDownloadListener(webViewDownLoadListener);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }

        });


        //设置WebView的监听
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Hides the mask and stops its animation on a load error so the screen is not left
                // blocked, then stops the failing load.
                relative_layout.setVisibility(View.GONE);
                loading.clearAnimation();
                view.stopLoading();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link inside this same WebView; returning true tells WebView
                // the URL is handled, so no outside browser is opened.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //页面开始加载时显示进度条动画

                relative_layout.setVisibility(View.VISIBLE);
                // Runs for every page start, including links followed through
                // shouldOverrideUrlLoading, so each navigation shows the mask again until
                // onPageFinished or onReceivedError hides it.
                loading.startAnimation(animation);


            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //判断在WebView完毕以后，消失进度框


                relative_layout.setVisibility(View.GONE);
                loading.clearAnimation();


            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


        });

        //页面加载初始化。
        webView.loadUrl(ApplicationData.URL + "/appjfsc.xp?action=getGoodsAndGoodsType"+"&userId="+ ApplicationData.user.getId()+"&androidiosflag=1");
    }

    /**
     * 添加一个对象给JavaScript
     *
     */
    private final class DemoJavaScriptInterface {

        private Context context;

        DemoJavaScriptInterface(Context context) {
            this.context = context;
        }


        /**
         * The JavaScript Android call method
         * @param message  the message to show, passed from JavaScript
         */
        @JavascriptInterface
        public void toastMessage(String message) {

            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            // Bridge calls arrive off the UI thread, so the text is wrapped in a Bundle and posted
            // as what 4; the handler shows it and then finishes the activity.
            handler.obtainMessage(4, bundle).sendToTarget();


        }

        @JavascriptInterface
        public void toastMessage(String message, String flag) {

            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            // Two-argument form callable from the page; flag is not read, and what 5 only shows
            // the message while the page stays open.
            handler.obtainMessage(5, bundle).sendToTarget();


        }

        @JavascriptInterface
        public void callyou(final String tel) {
            // Switches to the UI thread because webView.getUrl is read there; tel is parsed as the
            // whole URI, so the page must include the scheme, for example tel:123.
            JfscMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAppPage(webView.getUrl())) {
                        return;
                    }
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_CALL);
                    it.setData(Uri.parse(tel));
                    JfscMainActivity.this.startActivity(it);
                }
            });
        }

        // javascript标记返回键按钮
        @JavascriptInterface
        public void back(String flag) {
            // Looks the back button up again and stores the page's flag as its tag; the click
            // listener here does not read that tag.
            back = (Button) findViewById(R.id.back);
            back.setTag(flag);
        }

    }

    /**
     * 核心消息传递
     * 将所有JavaScript触发的Android消息，集中到此处
     */
    private Handler handler = new Handler() {
        // Built on the main thread when the activity is created, so handleMessage runs there and
        // may touch views and finish the activity.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {


                //显示提示信息后关闭当前界面
                case 4:
                    toastMessage(((Bundle) msg.obj).getString("message"));
                   JfscMainActivity.this.finish();
                    break;
                //显示提示信息
                case 5:
                    toastMessage(((Bundle) msg.obj).getString("message"));

                    break;


            }
        }
    };



    /**
     * 判断页面是否来自应用服务器
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(ApplicationData.URL));
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    /**
     * 重写onKeyDown 当浏览网页的时候,webview可以后退,如果不重写按后退直接退出当前界面.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while history exists; otherwise it falls through to the default
        // key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 删除 文件 的 方法
     */
    public boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            // flag reports that a regular file was found at sPath; the return value of delete is
            // not consulted.
            file.delete();
            flag = true;
        }
        return flag;
    }


    /**
     * 回调，供时间控件使用
     */
    private WebCallBack callBack = new WebCallBack() {

        @Override
        public void selectDateCallBack(String data) {
            // Wraps data in double quotes and runs it through the page's getMessagefromAndroid, so
            // abc becomes javascript:getMessagefromAndroid("abc").
            webView.loadUrl("javascript:getMessagefromAndroid(" + "\"" + data + "\")");
        }
    };

}
