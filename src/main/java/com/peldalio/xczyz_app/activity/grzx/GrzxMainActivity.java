/*
 * Shows the personal-center menu, where each tapped entry opens a sub-screen, logs out, or starts
 * a version check. The check runs Function.getMaxVersion on the shared executor and parses the
 * JSON reply into versionBean with Jackson. It then posts a message to versionHandler: 1 for a
 * reported update, 0 for none, or -2 for any exception. The handler runs on the main thread and
 * either toasts or calls showDialog. versionBean is written by the worker and read by the handler
 * and the dialog, so the dialog is only built after a code-1 message.
 */
package com.peldalio.xczyz_app.activity.grzx;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.AppVersionBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

public class GrzxMainActivity extends ForwardActivity{
	private Button back;
	private AppVersionBean versionBean;
	private TextView title,dhjl,jfcx,car,xgmm,xgname,wszl, bbjc,tc;
	private SharedPreferences sp;
	private Dialog dialog;
	/**
	 * Set only by the version button; it lets the code-1 branch toast "already latest" when the
	 * server reports an update that the installed build already has.
	 */
	private boolean versionFlag=false;
	private SharedPreferences.Editor editor;
	private Integer currentVersionCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view fields declared above are not assigned anywhere in this class, so this call has
		// to run before any of them is used below.
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_grzx_main);
		// Registers this screen in the list kept by SysExitUtil, whose exit is called by the
		// logout and forced-upgrade paths.
		SysExitUtil.activityList.add(this);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		title.setText("个人中心");
		back.setOnClickListener(btnListener);
		dhjl.setOnClickListener(btnListener);
		jfcx.setOnClickListener(btnListener);
		car.setOnClickListener(btnListener);
		xgmm.setOnClickListener(btnListener);
		xgname.setOnClickListener(btnListener);
		wszl.setOnClickListener(btnListener);
		bbjc.setOnClickListener(btnListener);
		tc.setOnClickListener(btnListener);
		currentVersionCode = getVersionCode();
	}
	/**
	 * Reads versionCode of the installed package, falling back to 1 if the package manager cannot
	 * find its own package name, so versionHandler always has a number to compare.
	 */
	private int getVersionCode()
	{
	    int versionCode=1;
	    PackageManager pm=getPackageManager();
	    try
	    {
	        PackageInfo pi=pm.getPackageInfo(getPackageName(), 0);
	        versionCode=pi.versionCode;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        e.printStackTrace();
	    }
	    return versionCode;
	}
	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.back:{
				finish();
			}
			break;
			case R.id.dhjl:{
				forwardIntent(getApplicationContext(), ExchangedRecordActivity.class);
			}
			break;
			case R.id.jfcx:{
				forwardIntent(getApplicationContext(), IntegralSelectActivity.class);
			}
			break;
			case R.id.car:{
				forwardIntent(getApplicationContext(), OrderFormActivity.class);
			}
			break;
			case R.id.xgmm:{
				forwardIntent(getApplicationContext(), XgmmActivity.class);
			}
			break;
			case R.id.xgname:{
				forwardIntent(getApplicationContext(), XgnameActivity.class);
			}
			break;
			case R.id.wszl:{
				forwardIntent(getApplicationContext(), WszlActivity.class);
			}
			break;
			case R.id.bbjc:{
				versionFlag=true;
				// The request goes to the shared executor so the main thread is not blocked; its
				// outcome returns only as a versionHandler message.
				ApplicationData.getExecutorService().submit(getMaxVersionRun);
			}
			break;
			case R.id.tc:{
				ApplicationData.user=null;
				// Logout clears the in-memory user and stores ISCHECK=false in the userInfo
				// preferences; commit writes synchronously, so the value is saved before
				// SysExitUtil.exit runs.
				editor = sp.edit();
				editor.putBoolean("ISCHECK", false);
				editor.commit();
				SysExitUtil.exit();
			}
			break;	
			default:
				break;
			}
		}
	}; 
	private Runnable getMaxVersionRun = new Runnable() {
		@Override
		public void run() {
			// Any exception, whether from the network, parsing or a null bean, lands in the catch
			// and is reported as -2.
			try{
				String result = Function.getMaxVersion(1, currentVersionCode);
				ObjectMapper om = new ObjectMapper();
				versionBean = om.readValue(result, TypeFactory.fromTypeReference(new TypeReference<AppVersionBean>() {}));
				if(versionBean.getExcuteStatue() == 1){//如果有新版本
					versionHandler.obtainMessage(1).sendToTarget(); //更新
				} else {
					versionHandler.obtainMessage(0).sendToTarget(); //不更新
				}
			}catch(Exception e){
				versionHandler.obtainMessage(-2).sendToTarget(); //请求失败
			}
		}
	};
	private Handler versionHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The Handler was created with the activity on the main thread, so toasts and the
			// dialog are built here rather than in the worker.
			super.handleMessage(msg);
			switch (msg.what) {
			case -2:
				toastMessage("请求失败");
				break;
			case 0:{
				toastMessage("当前已是最新版本");
				break;
			}
			case 1:{
				if(versionBean!=null){
					// The server status alone does not open the dialog; the reported versioncode
					// must exceed the installed one, so installed 5 with reported 6 shows it,
					// while reported 5 falls through to the toast.
					if(getVersionCode()<versionBean.getVersioncode()){
						showDialog();
					}else if(versionFlag){
						toastMessage("当前已是最新版本");
					}
				}
				break;
			}
			default:
				break;
			}}};
	/**
	 * Builds the update dialog from versionBean; it ignores the back key and outside taps, so the
	 * user must press one of its two buttons.
	 */
	private void showDialog(){
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_update);
		TextView version = (TextView)dialog.findViewById(R.id.version);
		version.setText("发现新版本"+versionBean.getVersionname());
		TextView msg = (TextView)dialog.findViewById(R.id.msg);
		msg.setText(versionBean.getVersionmemo());
		TextView cancle =(TextView)dialog.findViewById(R.id.cancle);
		TextView update= (TextView)dialog.findViewById(R.id.update);
		// A forcedupgrade of 1 relabels the cancel button as exit, and its click handler below
		// then shuts the app down after dismissing.
		if(versionBean.getForcedupgrade().longValue()==1){
			cancle.setText("退出应用");
		}
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(versionBean.getForcedupgrade().longValue()==1){
					exit();
				}
			}
		});
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Opens the APK download address in whatever app handles ACTION_VIEW; NEW_TASK
				// lets that app start in its own task.
				Intent startintent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(ApplicationData.URL+"/appVersion.xp?action=downloadNewVersionApk&type=1"));
				startintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				startActivity(startintent);
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Clears the user, calls SysExitUtil.exit, then finishes this activity itself.
	 */
	private void exit(){
		ApplicationData.user=null;
		SysExitUtil.exit();
		finish();
	}
}
