/*
 * Home screen: a grid of menu entries and three tabs, each opening an activity. All navigation
 * goes through forwardWhichIntent, which sends the user to LoginActivity first when
 * ApplicationData.user is null. onCreate also stores the device id in ApplicationData.CH and
 * starts a background version check. getMaxVersionRun posts a result to versionHandler, which
 * opens an update dialog when the server's version code is higher than the installed one.
 */
package com.peldalio.xczyz_app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.grzx.GoodsCarActivity;
import com.peldalio.xczyz_app.activity.grzx.GrzxMainActivity;
import com.peldalio.xczyz_app.activity.grzx.UnExchangedRecordActivity;
import com.peldalio.xczyz_app.activity.hd.HdForBmListActivity;
import com.peldalio.xczyz_app.activity.hd.HdForXxsbListActivity;
import com.peldalio.xczyz_app.activity.hd.HdKqListActivity;
import com.peldalio.xczyz_app.activity.hd.HdListActivity;
import com.peldalio.xczyz_app.activity.jfphb.JfphbListActivity;
import com.peldalio.xczyz_app.activity.jfsc.JfscMainActivity;
import com.peldalio.xczyz_app.activity.lypl.LyplListActivity;
import com.peldalio.xczyz_app.activity.pxjl.PxjlListActivity;
import com.peldalio.xczyz_app.activity.xxgg.XxggListActivity;
import com.peldalio.xczyz_app.adapter.GridAdapter;
import com.peldalio.xczyz_app.bean.AppVersionBean;
import com.peldalio.xczyz_app.bean.MenuBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.PhoneUtil;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

/**
 * 说明：首页
 */
public class MainActivity extends ForwardActivity {
	private GridView grid;
	private GridAdapter adapter;
	private Button tab_grzx;
	private Button tab_dh;
	private Button tab_gwc;
	private Dialog dialog;
	private AppVersionBean versionBean;
	/**
	 * When true, an up-to-date result is announced with a toast; while false, that case stays
	 * silent.
	 */
	private boolean versionFlag = false;
	private ImageView loading;
	private Animation animation;
	/**
	 * A loading overlay whose touches are consumed by layLis.
	 */
	private RelativeLayout relative_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_main);
		SysExitUtil.activityList.add(this);
		animation=AnimationUtils.loadAnimation(this, R.anim.wait);
		relative_layout.setOnTouchListener(layLis);
		ApplicationData.CH = PhoneUtil.getPhoneDeviceId(this);
		// The version check runs on the shared executor so network access stays off the UI thread.
		ApplicationData.getExecutorService().submit(getMaxVersionRun);
		putMenus(); 
		tab_grzx.setOnClickListener(listener);
		tab_dh.setOnClickListener(listener);
		tab_gwc.setOnClickListener(listener);
		grid.setOnItemClickListener(mainGridClick);
	}
	/**
	 *  集合里面放GridView需要显示的内容
	 */
	private void putMenus(){
		// The list order fixes grid positions: position 0 opens HdKqListActivity and position 8
		// opens JfscMainActivity. mainGridClick looks items up by position.
		List<MenuBean> menus = new ArrayList<MenuBean>();
		menus.add(new MenuBean("活动考勤",R.drawable.menu_hdkq,HdKqListActivity.class));
		menus.add(new MenuBean("活动上报",R.drawable.menu_hdsb,HdForXxsbListActivity.class));
		menus.add(new MenuBean("信息公告",R.drawable.menu_zmgg,XxggListActivity.class));
		menus.add(new MenuBean("志愿者报名",R.drawable.menu_zyzbm,HdForBmListActivity.class));
		menus.add(new MenuBean("活动快讯",R.drawable.menu_hdkx,HdListActivity.class));
		menus.add(new MenuBean("留言评论",R.drawable.menu_lypl,LyplListActivity.class));
		menus.add(new MenuBean("培训交流",R.drawable.menu_pxjl,PxjlListActivity.class));
		menus.add(new MenuBean("积分排行榜",R.drawable.menu_jfphb,JfphbListActivity.class));
		menus.add(new MenuBean("积分商城",R.drawable.menu_jfsc,JfscMainActivity.class));
		adapter = new GridAdapter(this, menus);
		grid.setAdapter(adapter);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.tab_grzx:
				forwardWhichIntent(GrzxMainActivity.class);
				break;
			case R.id.tab_dh:
				forwardWhichIntent(UnExchangedRecordActivity.class);
				break;
			case R.id.tab_gwc:
				forwardWhichIntent(GoodsCarActivity.class);
				break;
			default:
				break;
			}
		}

	};	
	
	/**
	 * 说明：如果登陆了直接进小程序，没登录的话先去登录，登陆成功后再进小程序 方法名：forwardWhichIntent
	 * @return void
	 */

	private void forwardWhichIntent(Class<?> cls) {
		// For example, tapping tab_gwc while logged out opens LoginActivity with intentActivity
		// set to GoodsCarActivity. LoginActivity forwards there after status 1.
		if (null == ApplicationData.user) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("intentActivity", cls);
			forwardIntent(this.getApplicationContext(), LoginActivity.class,bundle);
		} else {
			forwardIntent(this.getApplicationContext(), cls);
		}
	}
	
	private Runnable getMaxVersionRun = new Runnable() {

		@Override
		public void run() {
			try {
				// Sends the installed version code, which getVersionCode reads from the package
				// manager.
				String result = Function.getMaxVersion(1,getVersionCode());
				ObjectMapper om = new ObjectMapper();
				versionBean = om.readValue(result,
						TypeFactory.fromTypeReference(new TypeReference<AppVersionBean>() {}));
				// Only status 1 leads to a comparison. Message 0 falls into the handler's default
				// case and is ignored.
				if (versionBean.getExcuteStatue() == 1) {
					versionHandler.obtainMessage(1).sendToTarget();
				} else {
					versionHandler.obtainMessage(0).sendToTarget();
				}
			} catch (Exception e) {
				// On failure the error is passed to toastMessage and no message is posted, so no
				// dialog appears.
				toastMessage(e);
			}
		}
	};
	
	private Handler versionHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(null!=versionBean){
					if (null!=versionBean.getVersioncode()) {
						// Worked example: installed 3 and server 4 shows the dialog. A server
						// value of 3 or lower only toasts, and only if versionFlag is set. A null
						// server code does nothing.
						if (getVersionCode()<versionBean.getVersioncode()) {
							showDialog();
						}else{
							if (versionFlag) {
								toastMessage("当前已是最新版本");
							}
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void showDialog(){
		// The dialog cannot be cancelled by back or by an outside touch, so the user must press
		// one of its two buttons.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_update);
		
		TextView version = (TextView) dialog.findViewById(R.id.version);
		version.setText("发现新版本"+versionBean.getVersionname());
		
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(versionBean.getVersionmemo());
		
		TextView cancle = (TextView) dialog.findViewById(R.id.cancle);
		TextView update = (TextView) dialog.findViewById(R.id.update);
		// With forcedupgrade 1, the cancel button is relabelled and exits the app, so the new
		// version cannot be declined. Otherwise cancel only dismisses the dialog.
		if(versionBean.getForcedupgrade() == 1){
			cancle.setText("退出应用") ;
		}
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(versionBean.getForcedupgrade() == 1){
					exit() ;
				}
			}
		});
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the APK download URL with ACTION_VIEW. NEW_TASK is set and the dialog
				// stays open behind it.
				Intent startintent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationData.URL+"/appVersion.xp?action=downloadNewVersionApk&type=1"));
    			startintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(startintent);
			}
		});
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    private int getVersionCode() {
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		// Falls back to 1 if the package info cannot be read.
		int versionCode = 1;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
    
    /**
	 * 说明：退出 方法名：exit
	 * @return void
	 */
	private void exit() {
		// The user is cleared before SysExitUtil.exit, so the static field cannot keep a stale
		// login.
		ApplicationData.user = null;
		SysExitUtil.exit();
	}
	
	// 获取点击事件 
	private AdapterView.OnItemClickListener mainGridClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cast assumes the adapter returns the MenuBean at that index.
			MenuBean menu = (MenuBean)grid.getAdapter().getItem(position);
			forwardWhichIntent(menu.getClazz());
		}
	};
	
	/**
	 * Returning true consumes every touch on the overlay.
	 */
	private View.OnTouchListener layLis = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return true;
		}
	};
	
	
}
