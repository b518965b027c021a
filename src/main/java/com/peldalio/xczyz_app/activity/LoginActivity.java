/*
 * Login screen that sends credentials to the server and then opens the screen the caller asked
 * for. The login button checks the fields, shows a loading overlay and submits loginRun to the
 * ApplicationData executor. loginRun parses the JSON reply into an AppUserBean and posts its
 * status code to handler on the UI thread. The handler hides the overlay, saves or clears the
 * remembered credentials, and on success publishes the user in ApplicationData.user and forwards
 * to intentActivity. If "remember password" was saved earlier, onCreate fills the fields and logs
 * in at once without a tap.
 */
package com.peldalio.xczyz_app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.bean.AppUserBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

/**
 * 说明：登陆界面
 */
public class LoginActivity extends ForwardActivity {
	/**
	 * The "userInfo" preferences hold three keys: USER_NAME, USER_PASS and ISCHECK, the
	 * remember-password flag. This field is assigned in onCreate.
	 */
	public static SharedPreferences sp ; 
	private EditText account ;
	private EditText pass ;
	private Button login ;
	private TextView rigester ;
	private TextView found ;
	private String accountStr = "" ;
	private String passStr = "" ;
	private AppUserBean appUser ;
	private CheckBox jizhumima ;
	private Button back ;
	private TextView title ;
	private RelativeLayout relative_layout;
	private ImageView loading;
	private Animation animation;
	/**
	 * The activity to open after a successful login, supplied by the caller. It is also handed on
	 * to RegisterActivity.
	 */
	private Class<? extends Activity> intentActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must supply an "intentActivity" extra. Without any extras bundle, getExtras()
		// returns null and onCreate throws.
		intentActivity = (Class<? extends Activity>) getIntent().getExtras().getSerializable("intentActivity");
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_login);
		SysExitUtil.activityList.add(this);
		title.setText("用户登录");
		sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE); 
		animation=AnimationUtils.loadAnimation(this, R.anim.wait);
		// While the overlay is visible it swallows every touch, so the form cannot be used again
		// during a request.
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			return true;
    		}
    	});
		 account.setText(sp.getString("USER_NAME", ""));  
	     pass.setText(sp.getString("USER_PASS", ""));  
	     // Auto-login uses the values just loaded into the fields, so it sends the stored name and
	     // password with no user action.
	     if(sp.getBoolean("ISCHECK", false))  
    	 {  
    		//设置默认是记录密码状态  
    		jizhumima.setChecked(true);  
    		relative_layout.setVisibility(View.VISIBLE);
    		loading.startAnimation(animation);
    		ApplicationData.getExecutorService().submit(loginRun);
    	}
		login.setOnClickListener(listener);
		rigester.setOnClickListener(listener);
		found.setOnClickListener(listener);
		back.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.login:
				accountStr = account.getText().toString();
				passStr = pass.getText().toString();
				// These checks use the raw text, while loginRun trims it again before sending. An
				// input of " a " is therefore sent as "a".
				if(accountStr == null || "".equals(accountStr)){
					toastMessage("请输入用户名");
					break;
				}
				if(passStr == null || "".equals(passStr)){
					toastMessage("请输入密码");
					break;
				}
				relative_layout.setVisibility(View.VISIBLE);
				loading.startAnimation(animation);
				ApplicationData.getExecutorService().submit(loginRun);
				break;
			case R.id.rigester:
				Bundle bundle = new Bundle();
				// Passing the target on lets the registration flow continue to the same
				// destination.
				bundle.putSerializable("intentActivity", intentActivity);
				forwardIntent(LoginActivity.this.getApplicationContext(), RegisterActivity.class,bundle);
				break;
			case R.id.back:
				finish();
				break;
			}
		}
	};
	private Runnable loginRun = new Runnable() {

		@Override
		public void run() {
			try {
				// The background thread rereads both fields and overwrites accountStr and passStr.
				// The handler later uses passStr.
				accountStr = account.getText().toString().trim();
				passStr = pass.getText().toString().trim();
				String result = Function.login(accountStr,passStr);
				ObjectMapper om = new ObjectMapper();
				appUser = om.readValue(result,
						TypeFactory.fromTypeReference(new TypeReference<AppUserBean>() {}));
				// The server's excuteStatue becomes msg.what. Only 1, 0, -2 and -3 have cases; any
				// other value just hides the overlay.
				handler.obtainMessage(appUser.getExcuteStatue()).sendToTarget();
			} catch (Exception e) {
				// Any failure, whether network, JSON parsing or a null result, is reported as -5.
				handler.obtainMessage(-5).sendToTarget();
			}
		}
	};
	
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The overlay is hidden for every outcome, before the switch chooses what else to do.
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			switch (msg.what) {
			case 1:
				SharedPreferences.Editor editor = sp.edit();//获取编辑器 
				// With the box unchecked, the saved password is removed so the next launch neither
				// fills it in nor auto-logs in.
				if(jizhumima.isChecked()){
					editor.putBoolean("ISCHECK", true);//记住密码被选中   
				    editor.putString("USER_PASS", pass.getText().toString());  
				}else{
					editor.putBoolean("ISCHECK", false);  
					editor.remove("USER_PASS");
				}
			    editor.putString("USER_NAME", account.getText().toString());  
			    editor.commit();//提交修改 
			    // The trimmed password is stored on the bean before it becomes the shared
			    // ApplicationData.user. MainActivity checks that field to decide whether login is
			    // needed.
			    appUser.setPassword(passStr);
				ApplicationData.user = appUser ;
				// Finishing after forwarding keeps the login screen out of the back stack.
				forwardIntent(getApplicationContext(), intentActivity);
				finish();
				break;
			// Each rejection clears ISCHECK so a bad saved login is not retried automatically.
			// Case -5 leaves the flag set, so after a network failure auto-login is still tried on
			// the next launch.
			case 0:
				toastMessage("此用户不存在！");
				SharedPreferences.Editor editorone = sp.edit();//获取编辑器 
				editorone.putBoolean("ISCHECK", false);
				editorone.commit();//提交修改 
				break;
			case -2:
				toastMessage("密码错误！");
				SharedPreferences.Editor editortwo = sp.edit();//获取编辑器 
				editortwo.putBoolean("ISCHECK", false);
				editortwo.commit();//提交修改 
				break;
			case -3:
				toastMessage("此账号属于禁用状态！");
				SharedPreferences.Editor editors = sp.edit();//获取编辑器 
				editors.putBoolean("ISCHECK", false);
				editors.commit();//提交修改 
				break;
			case -5:
				toastMessage("请求失败");
				break;
			default:
				break;
			}
		};
	};
}
