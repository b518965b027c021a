/*
 * Shows a paged list of volunteer activities open for registration. onCreate adds a footer row
 * that acts as "load more", and init binds the adapter over `list` and submits getListRun for page
 * `number`. getListRun parses the reply into `bean` and posts 1, 0, -1 or -2. On success,
 * `handler` appends the page's items, shows or hides the footer, and on failure steps the page
 * back. Tapping the footer fetches the next page, and tapping an item opens HdForBmDetailActivity
 * for a result; a SUCCESS result resets to page 1 and reloads.
 */
package com.peldalio.xczyz_app.activity.hd;

import android.content.Intent;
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
import com.peldalio.xczyz_app.adapter.hd.HdForBmAdapter;
import com.peldalio.xczyz_app.bean.hd.AppHdBean;
import com.peldalio.xczyz_app.bean.hd.AppHdDataBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class HdForBmListActivity extends ForwardActivity
{
    private TextView title;
    private ListView listview;
    private Button back;
    private RelativeLayout relative_layout; // 正在加载
    private ImageView loading; // 正在加载动画标签
    private Animation animation;
    private View v;
    private HdForBmAdapter adapter;
    /**
     * Backing list of the adapter, which holds the items of every page loaded so far.
     */
    private List<AppHdBean> list = new ArrayList<AppHdBean>(); // listview的显示内容

    /**
     * Current page: raised before a load-more request and lowered again after a failure.
     */
    private int number = 1; // 1为请求第1页内容
    private AppHdDataBean bean;// 返回数据集
    private List<AppHdBean> dataList;
    /**
     * Used both as the request code for the detail screen and as the result code it returns.
     */
    public static final int SUCCESS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Reflex.loadViewForActivityOnCreate(this, R.layout.activity_hd_list);
        SysExitUtil.activityList.add(this);
        // The footer view is kept so that `handler` can show or hide it after each page.
        v = ApplicationData.addFooterView(getApplicationContext(), listview);
        init();
    }

    /**
     * 初始化
     */
    private void init()
    {
        title.setText("志愿者报名");
        back.setOnClickListener(btnLis);
        listview.setOnItemClickListener(itemLis);
        animation = AnimationUtils.loadAnimation(this, R.anim.wait);
        relative_layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        adapter = new HdForBmAdapter(getApplicationContext(), list);
        listview.setAdapter(adapter);
        relative_layout.setVisibility(View.VISIBLE);
        loading.startAnimation(animation);
        ApplicationData.getExecutorService().submit(getListRun);
    }

    // 按钮监听器
    View.OnClickListener btnLis = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            switch (id)
            {
                case R.id.back:
                    finish();
                    break;
            }
        }
    };

    // listview的click事件
    private AdapterView.OnItemClickListener itemLis = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            AppHdBean listBean = (AppHdBean) parent.getItemAtPosition(position);
            // 当点击底部的加载更多时
            if (position == list.size())
            {
                number++;
                relative_layout.setVisibility(View.VISIBLE);
                loading.startAnimation(animation);
                ApplicationData.getExecutorService().submit(getListRun);
            } else
            {
                Bundle b = new Bundle();
                b.putSerializable("bean", listBean);
                Intent it = new Intent(getApplicationContext(), HdForBmDetailActivity.class);
                it.putExtras(b);
                // The answer arrives in onActivityResult, which reloads only on a SUCCESS result
                // carrying an Intent.
                startActivityForResult(it, SUCCESS);
            }

        }
    };

    // 获取活动报名列表
    private Runnable getListRun = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                String result = Function.getHdForBmList(number);
                ObjectMapper om = new ObjectMapper();
                // `bean` is shared with `handler`, which reads it only after message 1 is posted.
                bean = om.readValue(result, new TypeReference<AppHdDataBean>()
                {
                });
                // A status of 0 or an empty parse means no data, 1 means success, and any other
                // value is reported as a failed request.
                if (bean == null || bean.getExcuteStatue() == 0)
                {
                    // 没有数据
                    handler.obtainMessage(0).sendToTarget();
                    return;
                }
                if (bean.getExcuteStatue() == 1)
                {
                    handler.obtainMessage(1).sendToTarget();
                } else
                {
                    handler.obtainMessage(-1).sendToTarget();
                }

            } catch (Exception e)
            {
                handler.obtainMessage(-2).sendToTarget();
            }

        }
    };

    // 接受服务器数据
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            relative_layout.setVisibility(View.GONE);
            loading.clearAnimation();
            switch (msg.what)
            {
                case 1:
                    // Clearing the previous page's list does not affect `list`, because addAll
                    // already copied its items into `list`.
                    if (dataList != null)
                        dataList.clear();
                    dataList = bean.getList();
                    // 判断是否还有数据
                    if (number < bean.getTotalSize())
                    {
                        // "查看更多"按钮显示
                        ApplicationData.visibleFooterView(v);
                    } else
                    {
                        ApplicationData.goneFooterView(v);
                    }
                    // 判断加载的内容是否为空
                    if (dataList == null || dataList.size() == 0)
                    {
                        break;
                    }
                    // Items are appended rather than replaced, so the pages add up in order.
                    list.addAll(dataList);
                    // 通知适配器改变数据
                    if (list != null)
                        adapter.notifyDataSetChanged();
                    break;
                case 0:
                    toastMessage("没有相关数据！");
                    break;
                case -2:
                    toastMessage("网络错误！");
                    // 加载失败时页码退回，再点“查看更多”重新请求这一页
                    if (number > 1)
                        number--;
                    break;
                case -1:
                    toastMessage("请求失败！");
                    if (number > 1)
                        number--;
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the detail screen returns no Intent, so nothing reloads.
        if (data == null)
            return;
        if (resultCode == SUCCESS)
        {
            relative_layout.setVisibility(View.VISIBLE);
            loading.startAnimation(animation);
            // The page resets and the list empties before the refetch, because addAll would
            // otherwise put page 1 after the items already shown.
            number = 1;
            if (list != null && list.size() > 0)
                list.removeAll(list);
            adapter.notifyDataSetChanged();
            ApplicationData.getExecutorService().submit(getListRun);
        }
    }
}
