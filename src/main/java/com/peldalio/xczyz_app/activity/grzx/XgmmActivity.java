/*
 * Changes the signed-in user's password. onCreate sends a missing user to LoginActivity with
 * GrzxMainActivity as the target. Otherwise the save button runs checkPasswd on the UI thread and,
 * if it passes, submits runnable, which posts the server's numeric reply to handler. On code 1,
 * handler updates ApplicationData.user and, when the ISCHECK flag is set in the userInfo
 * preferences, the stored USER_PASS.
 */
package com.peldalio.xczyz_app.activity.grzx;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.LoginActivity;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

public class XgmmActivity extends ForwardActivity {
	// 返回按钮
	private Button back;
	private Button save;
	private SharedPreferences sp;
	private EditText ysmm;
	private EditText xmm;
	private EditText qrmm;
	private TextView title;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// finish() right after forwarding loads no layout, so no view field is used on this path.
		if (ApplicationData.user == null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("intentActivity", GrzxMainActivity.class);
			forwardIntent(getApplicationContext(), LoginActivity.class,
					bundle);
			finish();
		} else {
			Reflex.loadViewForActivityOnCreate(this, R.layout.activity_grzx_mmxg);
			SysExitUtil.activityList.add(this);
			title.setText("密码修改");
			back.setOnClickListener(btnListener);
			save.setOnClickListener(btnListener);
		}
	}

	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.save:
				if(checkPasswd(ysmm.getText().toString(), xmm.getText().toString(), qrmm.getText().toString())){
					ApplicationData.getExecutorService().submit(runnable);
				}
				break;
			}
		}
	};

	/**
	 * 子线程
	 */
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				String resultJson = Function.changePasswd(
						xmm.getText().toString(), ApplicationData.user.getId());
				// The reply must be a bare integer; anything else throws and is reported as -2.
				handler.obtainMessage(Integer.parseInt(resultJson))
						.sendToTarget();
			} catch (Exception e) {
				handler.obtainMessage(-2).sendToTarget();// 传递handlermessage对象
			}
		}
	};

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The exception code -2 and the server's -1 show the same message.
			case -2:
			case -1:
				toastMessage("请求失败");
				break;
			case 0:
				toastMessage("修改失败");
				break;
			case 1:
				toastMessage("修改成功");
				ApplicationData.user.setPassword(xmm.getText().toString());
				// The new value is trimmed before it is stored here, but the in-memory password is
				// not.
				if(sp.getBoolean("ISCHECK", false)){//记住密码时才保存新密码
					editor = sp.edit();
					editor.putString("USER_PASS", xmm.getText().toString().trim());
					editor.commit();
				}
				finish();
				break;
			}
		}
	};

	public boolean checkPasswd(String ysmmStr,String xmmStr,String qrmmStr){
		boolean flag = false;
		if(ysmmStr != null && ysmmStr.length()>0){
			// The old password is checked locally against the cached ApplicationData.user
			// password.
			if(!ysmmStr.equals(ApplicationData.user.getPassword())){
				toastMessage("原始密码错误");
			}else{
				if(xmmStr != null && xmmStr.length() > 0){
					// Checks stop at the first failure with one toast; e.g. new "abc123" with
					// confirm "abc124" passes both length tests and fails only the equality test.
					if(xmmStr.length() < 6){
						toastMessage("新密码长度至少为6个字符");
					}else{
						if(qrmmStr != null && qrmmStr.length()>0){
							if(qrmmStr.length() <6){
								toastMessage("确认密码长度至少为6个字符");
							}else{
								if(!xmmStr.equals(qrmmStr)){
									toastMessage("新密码与确认密码不一致");
								}else{
									flag = true;
								}
							}
						}else{
							toastMessage("确认密码不为空");
						}
					}
				}else {
					toastMessage("新密码不为空");
				}
			}
		}else{
			toastMessage("原始密码不为空");
		}
		return flag;
	}

}
