/*
 * Shows a paged list of event news and lets the user load more pages or open an item's details.
 * init shows a loading overlay and submits getListRun to a shared executor. The worker fetches and
 * parses one page into the shared bean field, then posts a status code to handler. The handler
 * hides the overlay, appends the page to list and decides whether the "more" footer stays.
 * Clicking the footer raises number and repeats the request; clicking any other row forwards that
 * row's bean to the detail screen.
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
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

/**
 * 活动快讯List 
 *
 */
public class HdListActivity extends ForwardActivity {

	private Button back;
	private ListView listview;
	private TextView title;
	private List<AppHdBean> dataList;
	private AppHdDataBean bean;
	/**
	 * Holds every page loaded so far and is the list the adapter shows, so new pages are appended
	 * to it rather than replacing it.
	 */
	private List <AppHdBean> list=new ArrayList<AppHdBean>();
	private HdAdapter adapter;
	private View v;
	private Animation animation;
	private ImageView loading;
	/**
	 * Page number sent with each request; it starts at 1, goes up before each "more" request and
	 * goes back down when that request fails.
	 */
	private int number=1;
	private RelativeLayout relative_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init uses the view fields, which no line in this class assigns, so they must be non-null
		// once this call returns.
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_hd_list);
		// 写入占用内存集合
		SysExitUtil.activityList.add(this);
		
		// The footer is kept in v so the handler can show or hide it after each page.
		v = ApplicationData.addFooterView(this.getApplicationContext(),
				listview);
		init();
	}

	private void init() {
		title.setText("活动快讯");
		back.setOnClickListener(btnLis);
		listview.setOnItemClickListener(itemLis);
		// 读取动画并赋值
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		// 等待显示时拦截触摸 防止重复点击
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			// Returning true consumes every touch on the overlay, so rows and the footer cannot be
			// clicked again while a request is running.
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The adapter is given the list object itself, so a later addAll followed by
		// notifyDataSetChanged is enough to refresh the rows.
		adapter=new HdAdapter(this.getApplicationContext(),list);
		listview.setAdapter(adapter);
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		ApplicationData.getExecutorService().submit(getListRun);
	}
	
	/**
	 * 获取活动列表
	 */
	private Runnable getListRun=new Runnable() {
		
		@Override
		public void run() {
			try{
				//获取数据
				String data=Function.getHdList(number);
				//解析数据
				ObjectMapper om=new ObjectMapper();
				// bean is written here on the worker thread and read in handleMessage, which only
				// runs after a message is sent below.
				bean=om.readValue(data, TypeFactory.fromTypeReference(new TypeReference<AppHdDataBean>(){}));
				// Status mapping: a null bean or status 0 sends 0, status 1 sends 1, any other
				// status sends -1.
				if(bean==null||bean.getExcuteStatue()==0)
					handler.obtainMessage(0).sendToTarget();
				else{
					if(bean.getExcuteStatue()==1)
						handler.obtainMessage(1).sendToTarget();
					else
						handler.obtainMessage(-1).sendToTarget();
				}
			}catch(Exception e){
				// A failure in either fetching or parsing ends up here as -2.
				handler.obtainMessage(-2).sendToTarget();
			}
		}
	};
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 取消等待框
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			switch (msg.what) {
			case 1: // 查找成功
				// Clearing the previous page's list does not touch list, because its items were
				// already copied there by addAll.
				if(dataList!=null)dataList.clear();
				dataList = bean.getList();
				// Example: with number 2 and getTotalSize 3 the footer stays visible; once number
				// reaches 3 it is hidden.
				if (number < bean.getTotalSize()) {
					ApplicationData.visibleFooterView(v);
				} else
					ApplicationData.goneFooterView(v);
				if (dataList != null && dataList.size() != 0)
				{
					list.addAll(dataList);
					if(list!=null)
						adapter.notifyDataSetChanged();
				}
				break;
			case -2:
				toastMessage("网络错误！");
				// 加载失败时页码退回，再点“查看更多”重新请求这一页
				if (number > 1)
					number--;
				break;
			case 0:
				toastMessage("没有相关数据！");
				break;
			case -1:
				toastMessage("请求失败！");
				if (number > 1)
					number--;
				break;
			}
		}
	};

	View.OnClickListener btnLis = new View.OnClickListener() {
		public void onClick(View v) {
			int n = v.getId();
			switch (n) {
			case R.id.back: // 返回
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 活动Item单击事件，点击底部时加载下一页
	 * 参数：parent--> 当前列表
	 * 		view-->当前单击对象
	 * 		position-->单击位置
	 * 		id	--> 对应行ID
	 */
	private AdapterView.OnItemClickListener itemLis = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AppHdBean listBean = (AppHdBean) parent
					.getItemAtPosition(position);
			// The footer row sits just after the last data row, so its position equals
			// list.size(); with 10 rows loaded it is position 10.
			if (position == list.size()) {
				number++;
				relative_layout.setVisibility(View.VISIBLE);
				loading.startAnimation(animation);
				ApplicationData.getExecutorService().submit(getListRun);
			} else {
				Bundle b = new Bundle();
				// The detail screen receives the row's bean under the key "bean".
				b.putSerializable("bean", listBean);
				// 跳转到活动的详情页面
				forwardIntent(getApplicationContext(),
						HdForKxDetailActivity.class, b);
			}
		}
	};
}
