/*
 * Shows one volunteer activity passed in as an AppHdBean and lets the user register for it.
 * onCreate fills in the title and time, shows a loading overlay and submits getHdDetail, which
 * stores the server's HTML in `content`. On message 1, `handler` renders that HTML in the WebView.
 * The register button starts insertHdRegistration, which posts 10 or -10. `handler` hides the
 * overlay for every message, and on 10 it returns HdForBmListActivity.SUCCESS so the list screen
 * reloads.
 */
package com.peldalio.xczyz_app.activity.hd;

import android.content.Intent;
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
import com.peldalio.xczyz_app.bean.hd.AppHdRegistrationBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class HdForBmDetailActivity extends ForwardActivity
{
    private Button cz,back;
    private ImageView loading; // 正在加载
    private Animation animation;
    private TextView bt,time,title; // bt:标题，time:活动时间
    private WebView web;
    private RelativeLayout relative_layout; //进度条布局
    private String content; // 服务器响应内容
    private AppHdBean bean;
    private AppHdRegistrationBean hdRegistrationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Adds this screen to SysExitUtil.activityList.
        SysExitUtil.activityList.add(this);
        // The view fields are used right after this call and are not assigned anywhere else in
        // this class.
        Reflex.loadViewForActivityOnCreate(this, R.layout.activity_hd_detail_bm);
        animation = AnimationUtils.loadAnimation(HdForBmDetailActivity.this, R.anim.wait);
        relative_layout.setOnTouchListener(new View.OnTouchListener()
        {
            // 捕获触屏事件，并不做任何处理，目的是为了当正在加载时阻止操作
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        // The caller must put an AppHdBean under "bean"; the header, the detail request and the
        // registration all read it.
        bean=(AppHdBean) getIntent().getExtras().getSerializable("bean");
        // `cz` is made visible and labelled here only when the bean's registration state matches
        // this exact string.
        if("未报名".equals(bean.getBm())){
            cz.setVisibility(View.VISIBLE);
            cz.setText("我要报名");
        }
        back.setOnClickListener(btnLis);
        cz.setOnClickListener(btnLis);
        title.setText("志愿者报名");
        //设置标题
        bt.setText(bean.getTitle());
        //设置时间
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH时");
        time.setText("活动时间："+df.format(bean.getBegintime())+" ~ "+df.format(bean.getEndtime()));
        relative_layout.setVisibility(View.VISIBLE);
        loading.startAnimation(animation);
        // The overlay stays up until `handler` receives a message, whether the request succeeds or
        // fails.
        ApplicationData.getExecutorService().submit(getHdDetail);
    }

    //按钮监听器
    private View.OnClickListener btnLis=new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.back:
                    HdForBmDetailActivity.this.finish();
                    break;
                case R.id.cz:
                    //报名
                    //判断是否已经结束 3表示已结束
                    if(bean.getStatus()==3)
                    {
                        HdForBmDetailActivity.this.toastMessage("活动已结束");
                        return;
                    }
                    // One registration bean is reused across taps, and each tap overwrites its
                    // activity and user ids.
                    if(hdRegistrationBean==null)
                    {
                        hdRegistrationBean=new AppHdRegistrationBean();
                    }
                    hdRegistrationBean.setHdid(bean.getId());
                    // ApplicationData.user must be non-null here, because its id is read directly.
                    hdRegistrationBean.setUserid(ApplicationData.user.getId());
                    relative_layout.setVisibility(View.VISIBLE);
                    loading.startAnimation(animation);
                    ApplicationData.getExecutorService().submit(insertHdRegistration);
                    break;
            }
        }
    };

    /**
     * 获取活动详细信息
     */
    private Runnable getHdDetail=new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // `content` is written on the worker thread before message 1 is posted, so
                // `handler` renders the value stored by this run.
                content=Function.getHdDetail(bean.getId()+"",1L);
                // A null reply or the string "-1" counts as a failed request.
                if (content == null || content.equals("-1"))
                {
                    //请求失败
                    handler.obtainMessage(-1).sendToTarget();
                    return;
                }
                handler.obtainMessage(1).sendToTarget();
            } catch (Exception e)
            {
                handler.obtainMessage(-1).sendToTarget();
            }
        }
    };

    // 添加活动报名
    private Runnable insertHdRegistration = new Runnable()
    {
        public void run()
        {
            try
            {
                String result=Function.insertHdRegistration(hdRegistrationBean);
                ObjectMapper om=new ObjectMapper();
                // The reply is parsed as a JSON string, so "\"1\"" becomes 1 and posts 10; any
                // other value posts -10, and a parse error reaches the catch and also posts -10.
                String info=om.readValue(result, new TypeReference<String>()
                {
                });
                if(info!=null&&info.equals("1"))
                {
                    handler.obtainMessage(10).sendToTarget();
                }else{
                    handler.obtainMessage(-10).sendToTarget();
                }
            } catch (Exception e)
            {
                handler.obtainMessage(-10).sendToTarget();
            }

        }
    };
    //处理服务器响应
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The overlay is hidden before the switch, so every outcome unblocks the screen.
            relative_layout.setVisibility(View.GONE);
            loading.clearAnimation();
            switch (msg.what)
            {
                case 10:
                    toastMessage("报名成功！");
                    Intent it=new Intent();
                    // HdForBmListActivity.onActivityResult ignores a null Intent, so an empty one
                    // is attached for the SUCCESS result to trigger a reload.
                    setResult(HdForBmListActivity.SUCCESS,it);
                    finish();
                    break;
                case -1:
                    toastMessage("获取详细信息失败");
                    break;
                case -10:
                    toastMessage("报名失败！");
                    break;
                case 1:
                    loadWebPage(content);
                    break;
            }
        }
    };

    String pattern = "yyyy-MM-dd HH:mm";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
    Date date = new Date();
    /**
     * 加载web页面
     */
    private void loadWebPage(String htmlStr)
    {
        // A new client is installed on every load, so link taps stay inside this WebView.
        web.setWebViewClient(new WebViewClientDemo());
        WebSettings webSettings = web.getSettings();
        // 设置排版方式为单列排版，什么意思呢，就是会把一行的内容拆成几行来显示啦
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setDefaultTextEncodingName("UTF-8");

        // The HTML is loaded as UTF-8 text with no base URL.
        web.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8",null);
    }

    /**
     * 内部类，在当前WebView中打开链接
     */
    private class WebViewClientDemo extends WebViewClient
    {
        // 当使用webView.loadUrl()方法来加载网页的时候，其实默认是调用Android系统中的浏览器来显示网页内容，如果想让自己的程序来拦截WebView加载网页的话
        // 覆盖WebViewClient的shouldOverrideUrlLoading()方法就可以了
        // shouldOverrideUrlLoading()在用户想要加载另一个页面的时候会回调
        // 第二个参数是你想要加载的网页的地址
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true after loading the URL here keeps the navigation in this WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }
    }
}
