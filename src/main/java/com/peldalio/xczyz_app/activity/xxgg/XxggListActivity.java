/*
 * Lists announcements page by page in a ListView with a load-more footer. init shows the overlay
 * and submits run, which fetches page number on an executor, parses it into bean and posts a
 * status code to handler. On success the handler appends that page to list, which backs the
 * adapter, and shows or hides the footer. Tapping the footer increments number and submits run
 * again. A failed fetch steps number back, so the next tap retries the same page. Tapping a data
 * row opens XxggDetailActivity with that row's bean.
 */
package com.peldalio.xczyz_app.activity.xxgg;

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

public class XxggListActivity extends ForwardActivity {
	private Button back;
	private TextView title;
	private XxggAdapter adapter;
	private ListView listview;
	private View v;
	private List<AppXxggBean> dataList;
	/**
	 * Holds the rows from every page loaded so far. The adapter is built on this same list object,
	 * so appending to it and calling notifyDataSetChanged updates the view.
	 */
	private List<AppXxggBean> list = new ArrayList<AppXxggBean>();
	private AppXxggDataBean bean;
	private RelativeLayout relative_layout;
	private ImageView loading;
	private Animation animation;
	/**
	 * The 1-based number of the page most recently requested. It only grows through footer taps
	 * and is rolled back on failure.
	 */
	private int number = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_xxgg_list);
		SysExitUtil.activityList.add(this);
		// The footer view is kept so the handler can show or hide it after each page loads.
		v = ApplicationData.addFooterView(getApplicationContext(), listview);
		init();
	}

	private void init() {
		title.setText("信息公告");
		back.setOnClickListener(btnLis);
		listview.setOnItemClickListener(itemLis);
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		adapter = new XxggAdapter(getApplicationContext(), list);
		listview.setAdapter(adapter);
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		ApplicationData.getExecutorService().submit(run);
	}

	private Runnable run = new Runnable() {
		@Override
		public void run() {
			try {
				 // Fetches page number, with the first argument fixed at 2.
				 String result = Function.getXxggList(2L,number);
				 ObjectMapper om = new ObjectMapper();
				 bean = om.readValue(result, TypeFactory.fromTypeReference(new TypeReference<AppXxggDataBean>() {}));
				 // Message codes: 0 for a null result or status 0, 1 for status 1, -1 for any
				 // other status, and -2 when the request or parsing throws.
				 if (bean == null || bean.getExcuteStatue() ==0) {
					 handler.obtainMessage(0).sendToTarget();					
				 } else if (bean.getExcuteStatue()==1) {
					 handler.obtainMessage(1).sendToTarget();
				 }else {
					 handler.obtainMessage(-1).sendToTarget();
				 }
			} catch (Exception e) {
				handler.obtainMessage(-2).sendToTarget();
			}
		}
	};

	/**
	 * Created on the main thread, so its work touches views safely. Each message hides the overlay
	 * first. Codes -2 and -1 differ only in their toast text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			switch (msg.what) {
			case -2:
				toastMessage("网络错误！");
				// 加载失败时页码退回，再点“查看更多”重新请求这一页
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
				toastMessage("没有相关数据！");
				break;
			case 1:
				// 如果list不为空，则先清空list里的所有内容
				if (dataList != null) {
					dataList.clear();
				}
				// list already holds its own references to earlier pages' items through addAll, so
				// clearing and replacing dataList leaves list intact.
				dataList = bean.getList();
				// The footer stays while the page number is below getTotalSize(). With a total of
				// 3, it shows after pages 1 and 2 and hides after page 3.
				if (number < bean.getTotalSize()) {
					ApplicationData.visibleFooterView(v);
				} else {
					ApplicationData.goneFooterView(v);
				}
				// An empty page leaves list and the adapter unchanged, though the footer state
				// above was still updated.
				if (dataList == null || dataList.size() == 0) {
					break;
				} else {
					list.addAll(dataList);
				}
				if (list != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};

	View.OnClickListener btnLis = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.back:// 返回
				finish();
				break;
			default:
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener itemLis = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AppXxggBean listBean = (AppXxggBean) parent.getItemAtPosition(position);
			// The footer row comes after all data rows, so its position equals list.size(). With
			// 20 rows loaded, position 20 is the footer and positions 0 to 19 are items.
			if (position == list.size()) {
				// Requests the next page. The handler undoes this increment on -1 or -2, but not
				// on 0.
				number = number + 1;
				relative_layout.setVisibility(View.VISIBLE);
				loading.startAnimation(animation);
				ApplicationData.getExecutorService().submit(run);
			} else {
				Bundle b = new Bundle();
				b.putSerializable("bean", listBean);
				forwardIntent(getApplicationContext(),
						XxggDetailActivity.class, b);
			}
		}
	};
}
