/*
 * Shows a paged list of activities for information reporting, loading one page at a time on the
 * shared executor. getListRun fetches page number, parses it into the bean field and posts a
 * status code. The main-thread handler then appends that page's items to list, which backs the
 * adapter, and shows the footer while more pages remain. Clicking the footer advances number and
 * fetches again, while clicking an item opens HdForXxsbDetailActivity with that item.
 */
package com.peldalio.xczyz_app.activity.hd;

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
import com.peldalio.xczyz_app.adapter.hd.HdAdapter;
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

/**
 * 活动信息上报列表显示
 */
public class HdForXxsbListActivity extends ForwardActivity {
	
	private RelativeLayout relative_layout;
	private ImageView loading;
	private Button back;
	private TextView  title;
	private ListView listview;
	
	private HdAdapter adapter;
	private List<AppHdBean> list = new ArrayList<AppHdBean>();
	
	// 分页number
	private int number = 1;
	/**
	 * Footer row added after the items. Its position equals list.size(), which is how itemLis
	 * tells it apart from an item.
	 */
	private View v;
	/**
	 * Items of the most recently received page, already copied into list.
	 */
	private List<AppHdBean> dataList;
	private Animation animation;
	/**
	 * Written on the executor thread by getListRun and read by the handler only after its message
	 * arrives.
	 */
	private AppHdDataBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Reflex.loadViewForActivityOnCreate(this,
				R.layout.activity_hd_list);
		SysExitUtil.activityList.add(this);
		
		// On older Android versions a footer has to be added before setAdapter, which init calls
		// afterwards.
		v = ApplicationData.addFooterView(getApplicationContext(), listview);

		init();
	}
	
	private void init(){
		
		title.setText("活动上报");
		
		back.setOnClickListener(btnLis);
		
		listview.setOnItemClickListener(itemLis);
		
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		
		adapter = new HdAdapter(getApplicationContext(),list);
		listview.setAdapter(adapter);
		
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		ApplicationData.getExecutorService().submit(getListRun);
		
	}
	View.OnClickListener btnLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			switch (id) {
			case R.id.back:
				finish();
				break;
			}
		}
	};
	
	/**
	 * 获取活动信息列表
	 */
	private Runnable getListRun = new Runnable() {
		@Override
		public void run() {
			try {
				String result = Function.getHdForXxsbList(number);
				ObjectMapper om = new ObjectMapper();
				bean = om.readValue(result, new TypeReference<AppHdDataBean>() {});
				// A null bean or status 0 posts 0 (no data), status 1 posts 1 (success), and any
				// other status posts -1. Any exception, including a network or parse error, posts
				// -2.
				if(bean == null || bean.getExcuteStatue() == 0) {
					handler.obtainMessage(0).sendToTarget();
				} else {
					if(bean.getExcuteStatue() == 1){
						handler.obtainMessage(1).sendToTarget();
					}else{
						handler.obtainMessage(-1).sendToTarget();
					}
					
				}
			} catch (Exception e) {
				handler.obtainMessage(-2).sendToTarget();
			}
		}
	};
	/**
	 * 处理活动信息列表结果
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			
			switch (msg.what) {
			case 1:
				
				if(dataList != null) {
					// This clears the previous page's list object, which addAll already copied
					// into list, so the rows on screen are unaffected.
					dataList.clear();
				}
				
				dataList = bean.getList();
				
				// The footer stays while the page number is below totalSize. For example, number 2
				// with totalSize 3 shows it, and number 3 hides it.
				if(number < bean.getTotalSize()) {
					ApplicationData.visibleFooterView(v);
				} else {
					ApplicationData.goneFooterView(v);
				}
				
				//数据不为空情况
				if(dataList != null && dataList.size() != 0) {
					
					// Pages accumulate, because each success appends to list instead of replacing
					// it.
					list.addAll(dataList);
					
					if(list != null) {
						adapter.notifyDataSetChanged();
					}
				}
				
				break;
			case -1:
				toastMessage("请求失败！");
				// 加载失败时页码退回，再点“查看更多”重新请求这一页
				if(number > 1) {
					number--;
				}
				break;
			case -2:
				toastMessage("网络错误！");	
				if(number > 1) {
					number--;
				}
				break;
			case 0:
				toastMessage("没有相关数据！");
				break;
			}
		}
	};
	
	//点击事件
	private AdapterView.OnItemClickListener itemLis = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			AppHdBean listBean = (AppHdBean) parent.getItemAtPosition(position);
			//加载更多
			if (position == list.size()) {
				// The page is advanced before the request, and the handler rolls it back on -1 or
				// -2 so the same page is asked for again.
				number = number +1;
				relative_layout.setVisibility(View.VISIBLE);
				loading.startAnimation(animation);
				ApplicationData.getExecutorService().submit(getListRun);
			}else{
				Bundle b = new Bundle();
				b.putSerializable("bean", listBean);
				// Passes the tapped item to the detail screen under the key "bean".
				forwardIntent(getApplicationContext(), HdForXxsbDetailActivity.class, b);
			}
		}
	};
}
