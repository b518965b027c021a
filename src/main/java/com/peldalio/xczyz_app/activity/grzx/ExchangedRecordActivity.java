/*
 * Fetches the exchange records in the background and shows them in a list, with a blocking overlay
 * during the load. onCreate shows the overlay and spinner, then submits run to the shared
 * executor. run parses the reply into the shared bean field and posts a result code. The handler
 * then hides the overlay and either binds the list or shows a toast for that code. Only the
 * handler touches views, so every view update stays on the main thread.
 */
package com.peldalio.xczyz_app.activity.grzx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.adapter.jfsc.DhjlAdapter;
import com.peldalio.xczyz_app.bean.trading.AppTradingDataBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 兑换记录
 */
public class ExchangedRecordActivity extends ForwardActivity {
	private Button back;
	private TextView title;
	private ListView listview;
	private RelativeLayout relative_layout;
	private ImageView loading;
	private Animation animation;
	private AppTradingDataBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_hd_list);
		SysExitUtil.activityList.add(this);
		title.setText("兑换记录");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		// Returning true consumes every touch on the overlay, which blocks the screen behind it
		// while it is visible.
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		ApplicationData.getExecutorService().submit(run);
	}

	private Runnable run = new Runnable() {
		public void run() {
			try {
				// Parsing happens off the main thread. A network or JSON failure throws and is
				// reported as code -2.
				bean = new ObjectMapper().readValue(Function.getTradingList(1L), AppTradingDataBean.class);
				// Maps the reply to a code: a null bean or status 0 gives 0, status 1 gives 1, and
				// any other status gives -1. For example, status 3 gives -1.
				if (bean == null || bean.getExcuteStatue() == 0) {
					handler.obtainMessage(0).sendToTarget();
				} else {
					handler.obtainMessage(bean.getExcuteStatue() == 1 ? 1 : -1).sendToTarget();
				}
			} catch (Exception e) {
				handler.obtainMessage(-2).sendToTarget();
			}
		}
	};

	/**
	 * A no-argument Handler attaches to the Looper of the thread that builds the activity, so
	 * handleMessage runs on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The overlay and spinner are cleared before the switch, so they stop for every result
			// code, including unknown ones.
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			switch (msg.what) {
			case 1:
				// This reads the bean that run assigned before it sent code 1.
				listview.setAdapter(new DhjlAdapter(getApplicationContext(), bean.getList()));
				break;
			case 0:
				toastMessage("没有相关数据！");
				break;
			case -1:
				toastMessage("请求失败！");
				break;
			case -2:
				toastMessage("网络错误！");
				break;
			}
		}
	};
}
