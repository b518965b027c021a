/*
 * Registers a new user. The form is checked on the main thread, then a background runnable sends
 * the user bean and parses the JSON reply, and the handler turns numeric message codes into toasts
 * or a forward to the activity class passed in the intent. Picking a service team opens a dialog
 * whose list is loaded by a second runnable and filtered as the user types. allList mirrors
 * whatever the list currently shows, so a tapped position resolves to the right team. The loading
 * overlay is shown before each request and hidden by the handler on any reply.
 */
package com.peldalio.xczyz_app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.adapter.FwdAdapter;
import com.peldalio.xczyz_app.bean.AppDeptBean;
import com.peldalio.xczyz_app.bean.AppDeptDataBean;
import com.peldalio.xczyz_app.bean.AppUserBean;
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
 * 用户注册Activity
 *
 */
public class RegisterActivity extends ForwardActivity {

	/** 界面标题 */
	private TextView title;
	/** 返回按钮 */
	private Button back;
	/** 提交按钮 */
	private Button submit;
	/** 动画 */
	private Animation animation;
	/** 背景layout */
	private RelativeLayout relative_layout;
	/** 设置所属服务队按钮 */
	private RelativeLayout btn_ssfw;
	/** 姓名 */
	private EditText name;
	/** 手机号码 */
	private EditText phone;
	/** 用户名 */
	private EditText yhm;
	/** 密码 */
	private EditText mm;
	/** 二次输入密码 */
	private EditText newmm;
	/** 组织面貌RadioGroup */
	private RadioGroup radiogroup;
	/**
	 * Only the first two buttons are compared in CheckedChangeListener; any other checked id maps
	 * zzmmId to 0.
	 */
	private RadioButton radio_community;
	private RadioButton radio_community1;
	private RadioButton radio_community2;
	/** 所属队区 */
	private TextView ssdq;
	/** 服务队列表的ListView */
	private ListView fwdlist;
	/** EditText输入框 */
	private EditText editText;
	/** 对话框 */
	private Dialog dialog;
	/** 组织面貌值 */
	private Long zzmmId=2L;
	/** 服务站ID */
	private Long depid;
	/** 服务队列表，用于保存请求返回的数据 */
	private List<AppDeptBean> list;
	/** 服务队列表，用于输入文字筛选显示 */
	private List<AppDeptBean> allList=new ArrayList<AppDeptBean>();
	
	/**
	 * Holds the form values before submitting, and the parsed server reply afterwards.
	 */
	private AppUserBean userBean; // 接收ajax返回的数据
	
	/**
	 * Written by deptRun on the worker thread and read by the handler when it receives message 1.
	 */
	private AppDeptDataBean dataBean;
	
	/**ListView 的适配器*/
	private FwdAdapter adapter;
	
	/**
	 * Where the handler forwards once registration succeeds.
	 */
	private Class<? extends Activity> intentActivity; //要跳转的activity
	
	/** 加载中布局文件 */
	private ImageView loading;
	/** 界面UI加载 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put the target class in the extras under the key intentActivity.
		intentActivity=(Class<? extends Activity>) this.getIntent().getExtras().getSerializable("intentActivity");
		// Runs before any view field is used below, since title and the listeners are touched
		// right after it.
		Reflex.loadViewForActivityOnCreate(this,
				R.layout.activity_register);
		SysExitUtil.activityList.add(this);
		title.setText("用户注册");
		animation=AnimationUtils.loadAnimation(this, R.anim.wait);
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch that reaches the overlay while a request is
				// running.
				return true;
			}
		});
		//点击事件
		back.setOnClickListener(listener);
		submit.setOnClickListener(listener);
		btn_ssfw.setOnClickListener(listener);
		//三个RadioButton的选择事件
		radiogroup.setOnCheckedChangeListener(new CheckedChangeListener());
	}
	
	/**
	 * 按钮点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.submit:    // 提交
				submitData();
				break;
			case R.id.btn_ssfw:    
				// A new dialog is built on each click, so editText and fwdlist are replaced and
				// their listeners bound again each time.
				dialog=new Dialog(RegisterActivity.this, R.style.MyDialog);
				View view=LayoutInflater.from(RegisterActivity.this).inflate(R.layout.activity_search_fwd,null);
				dialog.setContentView(view);
				dialog.getWindow().setGravity(Gravity.CENTER);
				ViewGroup.LayoutParams lay = dialog.getWindow().getAttributes();
				setParams(lay);
				dialog.show();
				editText=(EditText)view.findViewById(R.id.editText);
				fwdlist=(ListView)view.findViewById(R.id.fwdlist);
				TextView titlefwd=(TextView) view.findViewById(R.id.titlefwd);
				titlefwd.setText("所属服务队");
				//添加EditText的监听事件，输入时，即时筛选listview显示相应地服务队信息
				editText.addTextChangedListener(textWatcher);
				//给listview添加Item的监听事件
				fwdlist.setOnItemClickListener(new MyItemClickListener());
				// deptRun reads the editText assigned just above, so it must be submitted after
				// those lookups.
				ApplicationData.getExecutorService().submit(deptRun);
				relative_layout.setVisibility(RelativeLayout.VISIBLE);
				loading.startAnimation(animation);
				break;
			case R.id.back:
				RegisterActivity.this.finish();
				break;
			}
		}
	};
	
	/**
	 * EditText输入监听事件
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Substring filter on team names. For example, with teams named A1, B2 and A3, typing
			// A keeps A1 and A3, and position 1 then maps to A3.
			List<AppDeptBean> list1=new ArrayList<AppDeptBean>();
			if (list!=null&&list.size()>0) {
				for (AppDeptBean a : list) {
					if (a.getName().contains(editText.getText().toString())) {
						list1.add(a);
					}
				}
				// allList is refilled with exactly the filtered list so that the item click
				// indexes the same order the adapter shows.
				if (allList.size()>0) {
					allList.clear();
				}
				allList.addAll(list1);
				adapter=new FwdAdapter(getApplicationContext(), list1);
				fwdlist.setAdapter(adapter);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

	/**
	 * 注册提交数据
	 */
	protected void submitData() {
		// All inputs are trimmed, so a password typed as " abc123 " counts as six characters.
		String nameStr = name.getText().toString().trim();
		String phoneStr = phone.getText().toString().trim();
		String yhmStr = yhm.getText().toString().trim();
		String mmStr = mm.getText().toString().trim();
		String newmmStr = newmm.getText().toString().trim();
		String ssdqstr= ssdq.getText().toString().trim();
		
		// The first failing check shows its toast and returns, so only one message appears per
		// tap.
		if (nameStr == null || nameStr.length() == 0) {
			toastMessage("请输入姓名");
			return;
		}
		if (phoneStr == null || phoneStr.length() == 0) {
			toastMessage("请输入联系电话");
			return;
		}
		// Only the length is checked. A 10-digit number such as 1380013800 stops here.
		if (phoneStr.length() != 11) {
			toastMessage("无效的手机号码");
			return;
		}
		if (yhmStr == null || yhmStr.length() == 0) {
			toastMessage("请输入用户名");
			return;
		}
		if (mmStr == null || mmStr.length() == 0) {
			toastMessage("请输入密码");
			return;
		}
		if (mmStr.length() < 6) {
			toastMessage("密码长度至少为6个字符");
			return;
		}
		if (newmmStr == null || newmmStr.length() == 0) {
			toastMessage("请输入确认密码");
			return;
		}
		if (!newmmStr.equals(mmStr)) {
			toastMessage("两次输入的密码不一致");
			return;
		}
		if (ssdqstr == null || ssdqstr.length() == 0) {
			toastMessage("请选择所属服务队");
			return;
		}
		// Reuses the bean left by an earlier reply, overwriting the fields set below.
		if (userBean==null) {
			userBean=new AppUserBean();
		}
		userBean.setPassword(mmStr);
		userBean.setTel(phoneStr);
		userBean.setTruename(nameStr);
		userBean.setUsername(yhmStr);
		userBean.setZzmm(zzmmId);
		userBean.setDepid(depid);
		userBean.setDeptName(ssdqstr);
		relative_layout.setVisibility(RelativeLayout.VISIBLE);
		loading.startAnimation(animation);
		// The overlay stays up until the handler receives a reply code from submitRun.
		ApplicationData.getExecutorService().submit(submitRun);
	}
	/** 注册请求的网络操作 */
	private Runnable submitRun = new Runnable() {

		@Override
		public void run() {
			try {
				String result=Function.register(userBean);
				
				ObjectMapper om=new ObjectMapper();
				// The reply replaces userBean, so a later submit builds on the parsed object.
				userBean=om.readValue(result,TypeFactory.fromTypeReference(new TypeReference<AppUserBean>(){}));
				// Maps the server status to a handler code: 1 sends 2, 0 sends -2, 2 sends 3, and
				// anything else sends -1.
				if (userBean.getExcuteStatue()==1) {
					handler.obtainMessage(2).sendToTarget();
				}
				else if (userBean.getExcuteStatue()==0) { //帐号已存在
					handler.obtainMessage(-2).sendToTarget();
				}
				else if (userBean.getExcuteStatue()==2) { //手机号已存在
					handler.obtainMessage(3).sendToTarget();
				}
				else  { //请求失败
					handler.obtainMessage(-1).sendToTarget();
				}
			} catch (Exception e) {
				// Network errors and JSON parse errors both end as the generic failure code -1.
				handler.obtainMessage(-1).sendToTarget();
			}
		}
	};

	/**
	 * 请求服务队网络操作
	 */
	private Runnable deptRun = new Runnable() {
		@Override
		public void run() {
			try {
				String str=editText.getText().toString().trim();
				String result=Function.getDept(str);
				ObjectMapper om=new ObjectMapper();
				// Any status other than 1 is reported as code 0, meaning no team was found.
				dataBean=om.readValue(result,TypeFactory.fromTypeReference(new TypeReference<AppDeptDataBean>(){}));
				if (dataBean.getExcuteStatue()==1) {
					handler.obtainMessage(1).sendToTarget();
				}
				else {
					handler.obtainMessage(0).sendToTarget();
				}
			} catch (Exception e) {
				handler.obtainMessage(-1).sendToTarget();
			}
		}

	};
	/** UI操作更新 */
	private Handler handler = new Handler() {
		// Runs on the main thread for replies from both runnables, so each code first hides the
		// overlay.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			relative_layout.setVisibility(RelativeLayout.GONE);
			loading.clearAnimation();
			switch (msg.what) {
			case -1: // 请求失败
				toastMessage("请求失败");
				break;
			case -2: //用户已存在
				toastMessage("该账号已存在");
				break;
			case 1://查找队区成功
				// Keeps the server list for later filtering, and copies it into allList for
				// position lookups.
				list=dataBean.getList();
				if (allList.size()>0) {
					allList.clear();
				}
				if (list!=null) {
					allList.addAll(list);
					adapter=new FwdAdapter(getApplicationContext(), list);
					fwdlist.setAdapter(adapter);
				}
				break;
			case 0://未查找到指定队
				// Empties the loaded list in place and asks the current adapter to redraw.
				if (list!=null) {
					list.removeAll(list);
				}
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 2: // 注册成功，直接登录
				// userBean now holds the parsed reply, so the password is copied back from the
				// field before the bean is stored globally.
				userBean.setPassword(mm.getText().toString().trim());
				ApplicationData.user=userBean;
				// Logs the user straight in by forwarding to the class received in the intent.
				forwardIntent(getApplicationContext(), intentActivity);
				break;
			case 3: // 手机号被注册
				toastMessage("该手机号已被注册");
				break;
			}
		}
	};

	private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {

			// The first button gives 2, the second gives 1, and any other id gives 0. The default
			// of 2 matches the first button.
			if (checkId==radio_community.getId()) {
				zzmmId=2L;
			}else if (checkId==radio_community1.getId()) {
				zzmmId=1L;
			}
			else {
				zzmmId=0L;
			}
		}
	}
	/**
	 * ListView的Item点击事件
	 *
	 */
	private class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes allList, which mirrors the list the adapter currently shows.
			AppDeptBean a= allList.get(position);
			ssdq.setText(a.getName());
			// depid is sent with the registration, together with the displayed name from ssdq.
			depid=a.getId();
			// Closes the dialog once a team is chosen.
			dialog.cancel();
		}
	}
	
	/**
	 * 设置大小
	 */
	private void setParams(ViewGroup.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		// Sizes the dialog from the screen metrics. For example, a 1080x1920 display gives 900
		// wide and 1440 high.
		lay.width = dm.widthPixels * 5 / 6;
		lay.height=dm.heightPixels*3/4;
	}
}
