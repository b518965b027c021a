/*
 * Shows the comment list page by page. A worker task on the shared executor fetches page number,
 * parses the JSON into AppXxggDataBean with Jackson and posts a status code to a main-thread
 * handler. The handler hides the loading mask, shows a message for failures or empty results, and
 * on success appends the page's items to the adapter's list and shows the footer "next page" row
 * only while pages remain. Tapping the footer raises number and repeats the fetch, and tapping an
 * item opens LyplDetailActivity with that item. bean and number are shared between the worker and
 * the handler, and the worker assigns bean before posting.
 */
package com.peldalio.xczyz_app.activity.lypl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.adapter.xxgg.XxggAdapter;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggBean;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggDataBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

public class LyplListActivity extends ForwardActivity {

    private ListView listview;
    private RelativeLayout relative_layout;
    private ImageView loading;
    private Animation animation;
    private TextView title;
    private Button back;
    private View footerView;

    /**
     * Backing list of the adapter; each successful page is appended and never replaced, so the
     * footer row always sits at index list.size().
     */
    private List<AppXxggBean> list = new ArrayList<AppXxggBean>();
    private XxggAdapter adapter;
    /**
     * Written by the worker in run and read by the handler for what 1, which is posted only after
     * the assignment.
     */
    private AppXxggDataBean bean;
    private List<AppXxggBean> dataList;

    /**
     * Page number, starting at 1, sent to getXxggList. It is raised by one each time the footer
     * row is tapped, and lowered again when that page fails to load.
     */
    private int number = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Reflex.loadViewForActivityOnCreate(this, R.layout.activity_xxgg_list);
        SysExitUtil.activityList.add(this);
        // Footer row acting as a "next page" entry; the handler shows or hides it according to the
        // pages remaining.
        footerView = ApplicationData.addFooterView(getApplicationContext(),listview);
        init();
    }

    private void init() {
        title.setText("留言评论");
        back.setOnClickListener(btnLis);
        listview.setOnItemClickListener(itemLis);
        animation = AnimationUtils.loadAnimation(this, R.anim.wait);
        // 加载时拦截遮罩层上的触摸事件
        relative_layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        adapter = new XxggAdapter(getApplicationContext(), list);
        listview.setAdapter(adapter);

        // First request: the mask is shown and the fetch is submitted with number still at 1.
        relative_layout.setVisibility(View.VISIBLE);
        loading.startAnimation(animation);
        ApplicationData.getExecutorService().submit(run);
    }

    View.OnClickListener btnLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            switch (i) {
                case R.id.back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemLis = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppXxggBean listBean = (AppXxggBean) parent.getItemAtPosition(position);
            // 点击底部“下一页”时加载下一页数据
            if (position == list.size()) {
                // The page number is advanced before the request, and the handler moves it back if
                // the request fails.
                number++;
                relative_layout.setVisibility(View.VISIBLE);
                 loading.startAnimation(animation);
                ApplicationData.getExecutorService().submit(run);
            } else {
                Bundle b = new Bundle();
                b.putSerializable("bean", listBean);
                forwardIntent(LyplListActivity.this.getApplicationContext(), LyplDetailActivity.class, b);
            }
        }

    };


    private Runnable run = new Runnable() {

        @Override
        public void run() {
            try {
                String string = Function.getXxggList(1L,number);
                ObjectMapper om = new ObjectMapper();
                bean = om.readValue(string,
                        TypeFactory
                                .fromTypeReference(new TypeReference<AppXxggDataBean>() {
                                }));
                // Status mapping: a null bean or status 0 posts 0 (no data), 1 posts 1 (success),
                // any other status posts -1, and any exception from the fetch or parse posts -2.
                if (bean == null || bean.getExcuteStatue() == 0) {
                    handler.obtainMessage(0).sendToTarget();
                } else {
                    if (bean.getExcuteStatue() == 1) {
                        handler.obtainMessage(1).sendToTarget();
                    } else {
                        handler.obtainMessage(-1).sendToTarget();
                    }
                }
            } catch (Exception e) {
                handler.obtainMessage(-2).sendToTarget();
            }

        }
    };

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Mask and animation are cleared for every outcome before the case is handled.
            relative_layout.setVisibility(View.GONE);
            loading.clearAnimation();
            switch (msg.what) {
                case -2:
                    toastMessage("网络错误！");
                    // 加载失败时页码退回，再点“下一页”重新请求这一页
                    if (number > 1) {
                        number--;
                    }
                    break;
                case -1:
                    toastMessage("请求失败！");
                    if (number > 1) {
                        number--;
                    }
                    break;
                case 0:
                    // Unlike the failure cases, an empty result leaves number advanced.
                    toastMessage("没有相关数据！");
                    break;
                case 1:
                    if (dataList != null) {
                        // Clears the previous page's list object only; list keeps those items
                        // because addAll copied them into it.
                        dataList.clear();
                    }

                    dataList = bean.getList();
                    // totalSize is compared as a page count: with number 2 and totalSize 3 the
                    // footer is shown, and at number 3 it is hidden.
                    if (number < bean.getTotalSize()) {//当前页小于总页数，添加底部“下一页”
                        ApplicationData.visibleFooterView(footerView);
                    } else {
                        ApplicationData.goneFooterView(footerView);
                    }

                    // An empty page appends nothing and skips the adapter refresh, but the footer
                    // visibility above is still updated.
                    if (dataList == null || dataList.size() == 0) {
                         ;
                    }else{
                        list.addAll(dataList);
                        if (list != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;

            }
        }
    };
}
