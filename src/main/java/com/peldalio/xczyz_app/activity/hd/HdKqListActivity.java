/*
 * Shows a paged list of activities open for attendance, using the same paging scheme as the
 * reporting list. getListRun fetches page number on the shared executor, the main-thread handler
 * appends each page to list and toggles the footer, and clicking the footer loads the next page.
 * Clicking an item opens HdForKqDetailActivity for a result. When that screen reports SUCCESS
 * after recording attendance, onActivityResult resets to page 1, empties the list and fetches
 * again so the statuses shown are current.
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
import com.peldalio.xczyz_app.adapter.hd.HdForKqAdapter;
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
 * 活动考勤
 */
public class HdKqListActivity extends ForwardActivity {
	
	private RelativeLayout relative_layout;
	private ImageView loading;
	private Animation animation;
	
	/**
	 * Used both as the request code when opening HdForKqDetailActivity and as the result code that
	 * screen sets on success. Only the result code is checked on return.
	 */
	public static final int SUCCESS = 1000;
	
	private Button back;
	private TextView title;
	private ListView listview;
	
	private HdForKqAdapter adapter;
	private List<AppHdBean> list = new ArrayList<AppHdBean>();
	
	// 分页数目
	private int number = 1;
	/**
	 * Footer row placed after the items. A click at position list.size() means this row, which
	 * loads the next page.
	 */
	private View v;
	private List<AppHdBean> dataList;
	
	/**
	 * Written by getListRun on the executor thread and read by the handler once the message
	 * arrives.
	 */
	private AppHdDataBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_hd_list);
		SysExitUtil.activityList.add(this);

		// On older Android versions a footer has to be added before setAdapter, which init calls
		// afterwards.
		v = ApplicationData.addFooterView(getApplicationContext(), listview);

		init();
	}
	
	private void init(){
		
		title.setText("活动考勤");
		
		back.setOnClickListener(btnLis);
		
		listview.setOnItemClickListener(itemLis);
		
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		
		adapter = new HdForKqAdapter(getApplicationContext(), list);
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
	 * 获取考勤活动列表
	 */
	private Runnable getListRun = new Runnable() {
		@Override
		public void run() {
			try {
				String result = Function.getHdForKqList(number);
				ObjectMapper om = new ObjectMapper();
				bean = om.readValue(result, new TypeReference<AppHdDataBean>() {});
				// A null bean or status 0 posts 0, status 1 posts 1, and any other status posts
				// -1. Any exception posts -2, which also rolls the page number back.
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
	 * 处理考勤活动列表结果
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
					// Clears only the previous page's list object; its items were already copied
					// into list, which the adapter shows.
					dataList.clear();
				}
				
				dataList = bean.getList();
				
				// The footer is shown while number is below totalSize. For example, page 1 with
				// totalSize 2 shows it, and page 2 hides it.
				if(number < bean.getTotalSize()) {
					ApplicationData.visibleFooterView(v);
				} else {
					ApplicationData.goneFooterView(v);
				}
				
				//数据不为空情况
				if(dataList != null && dataList.size() != 0) {
					
					// Appends the new page, so earlier pages stay visible above it.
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
	
	private AdapterView.OnItemClickListener itemLis = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			AppHdBean listBean = (AppHdBean) parent.getItemAtPosition(position);
			//加载更多
			if (position == list.size()) {
				// The page is advanced before the request. On -1 or -2 the handler steps it back
				// so the footer retries the same page.
				number = number +1;
				relative_layout.setVisibility(View.VISIBLE);
				loading.startAnimation(animation);
				ApplicationData.getExecutorService().submit(getListRun);
			}else{
				Bundle b = new Bundle();
				b.putSerializable("bean", listBean);
				Intent it = new Intent(getApplicationContext(), HdForKqDetailActivity.class);
				it.putExtras(b);
				// Opened for a result so onActivityResult can refresh the list after attendance is
				// recorded.
				startActivityForResult(it, SUCCESS);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// A cancelled detail screen or a failed attempt does not return SUCCESS, so the list is
		// then left as it is.
		if(data != null && resultCode == SUCCESS) {
			relative_layout.setVisibility(View.VISIBLE);
			loading.startAnimation(animation);
			
			//-- number -- 置为1
			number = 1;
			if(list != null && list.size() > 0) {
				// Empties list, and the adapter is notified at once so old rows disappear before
				// page 1 arrives.
				list.removeAll(list);
			}
			adapter.notifyDataSetChanged();
			
			// Refetches page 1 into the now-empty list, with the overlay shown until the handler
			// replies.
			ApplicationData.getExecutorService().submit(getListRun);
		}
	}
	
	
}
