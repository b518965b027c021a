/*
 * Loads a ranking in one background request and shows it as two lists that the user switches
 * between with two tabs. init shows a touch-blocking loading overlay and submits run to the shared
 * executor. run fetches and parses the data into the bean field, then posts a status code to
 * handler. On success, handler builds a separate adapter for the points list and for the count
 * list. btnLis sends the tab clicks to selJfen or selNum, and these only change the tab styling
 * and which list is visible.
 */
package com.peldalio.xczyz_app.activity.jfphb;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.adapter.jfphb.JNumphbAdapter;
import com.peldalio.xczyz_app.adapter.jfphb.JfphbAdapter;
import com.peldalio.xczyz_app.bean.AppUserBean;
import com.peldalio.xczyz_app.bean.AppUserDataBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.ListViewForScrollView;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

/**
 * 积分排行榜 
 *
 */
public class JfphbListActivity extends ForwardActivity {

	private Button back;
	private Button tab_jifen,tab_num;
	private ListViewForScrollView listview_jf,listview_num;
	private TextView title;
	/**
	 * The two lists come from the same response: jflist from getList and numlist from getNumlist.
	 */
	private List<AppUserBean> jflist;
	private List<AppUserBean> numlist;
	private AppUserDataBean bean;
	private JfphbAdapter  jfadapter;
	private JNumphbAdapter numadapter;
	private Animation animation;
	private ImageView loading;
	private RelativeLayout relative_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init uses the view fields, which no line in this class assigns, so they must be non-null
		// once this call returns.
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_jfphb_list);
		// 写入占用内存集合
		SysExitUtil.activityList.add(this);
		init();
	}

	private void init() {
		title.setText("积分排行榜");
		back.setOnClickListener(btnLis);
		tab_jifen.setOnClickListener(btnLis);
		tab_num.setOnClickListener(btnLis);
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		// 等待显示时拦截触摸 防止重复点击
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch on the overlay stops tab and back clicks from reaching the
				// views below while the request is running.
				return true;
			}
		});
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		// Only one request is made per screen; switching tabs later does not fetch again.
		ApplicationData.getExecutorService().submit(run);
	}
	private Runnable run=new Runnable(){
		@Override
		public void run() {
			try{
				//获取数据
				String data=Function.getJfphb();
				//解析数据
				ObjectMapper om=new ObjectMapper();
				// bean is written here on the worker thread and read by the handler only after one
				// of the messages below has been sent.
				bean=om.readValue(data, TypeFactory.fromTypeReference(new TypeReference<AppUserDataBean>(){
				}));
				// A null bean or status 0 sends 0, status 1 sends 1, any other status sends -1,
				// and any thrown exception sends -2.
				if(bean==null||bean.getExcuteStatue()==0)
					handler.obtainMessage(0).sendToTarget();
				else{
					if(bean.getExcuteStatue()==1)
						handler.obtainMessage(1).sendToTarget();
					else
						handler.obtainMessage(-1).sendToTarget();
				}
			}catch(Exception e){
				handler.obtainMessage(-2).sendToTarget();
			}
		}
	};
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 取消等待框
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			switch (msg.what) {
			case 1:
				jflist=bean.getList();
				numlist=bean.getNumlist();
				// Each list gets its own adapter only if its part of the response is non-null, so
				// one list can be filled while the other stays empty.
				if(jflist!=null){
					jfadapter=new JfphbAdapter(getApplicationContext(),jflist);
					listview_jf.setAdapter(jfadapter);
				}
				if(numlist!=null){
					numadapter=new JNumphbAdapter(getApplicationContext(),numlist);
					listview_num.setAdapter(numadapter);
				}
				break;
			case -2:
				toastMessage("网络错误！");
				break;
			case 0:
				toastMessage("没有相关数据！");
				break;
			case -1:
				toastMessage("请求失败！");
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener btnLis = new View.OnClickListener() {
		public void onClick(View v) {
			int n = v.getId();
			switch (n) {
			case R.id.tab_jifen:   //切换积分tab
				// Tab clicks only change which list is visible; both lists were already filled by
				// the single request.
				selJfen();
				break;
			case R.id.tab_num:     //切换人数tab
				selNum();
				break;
			case R.id.back: // 返回
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 切换排行积分榜
	 */
	private void selJfen(){
		// The drawable ending in _s marks the selected tab, so the left tab gets it and the right
		// tab gets the plain one.
		tab_jifen.setBackgroundResource(R.drawable.btn_tab_left_org_s);
		tab_num.setBackgroundResource(R.drawable.btn_tab_right_org);
		tab_jifen.setTextColor(Color.WHITE);  //字体白色
		tab_num.setTextColor(Color.rgb(255, 112, 34));  //字体橙色
		listview_jf.setVisibility(View.VISIBLE);
		listview_num.setVisibility(View.GONE);
	}
	/**
	 * 切换排行人数榜
	 */
	private void selNum(){
		// This mirrors selJfen with the two tabs swapped, so exactly one tab is styled as selected
		// and only its list is visible.
		tab_jifen.setBackgroundResource(R.drawable.btn_tab_left_org);
		tab_num.setBackgroundResource(R.drawable.btn_tab_right_org_s);
		tab_jifen.setTextColor(Color.rgb(255, 112, 34));  //字体橙色
		tab_num.setTextColor(Color.WHITE);  //字体白色
		listview_jf.setVisibility(View.GONE);
		listview_num.setVisibility(View.VISIBLE);
	}
}
