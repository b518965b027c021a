/*
 * Lets a logged-in user change their username. onCreate sends a user with no session to
 * LoginActivity and closes; otherwise it builds the screen and shows the current name. Tapping
 * save checks that the field is not empty and then runs `runnable` on the shared executor.
 * `runnable` sends the new name to the server and posts the numeric reply to `handler` as a
 * message code. On the main thread, `handler` shows a toast for the result, and on success it
 * updates the cached user and closes.
 */
package com.peldalio.xczyz_app.activity.grzx;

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

public class XgnameActivity extends ForwardActivity
{
	private EditText x_name;

	private TextView title,ys_name;

	private Button save_name_xg,back;

	private View.OnClickListener btnListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.save_name_xg:
				// A request starts only when checkName passes; when it fails, checkName shows its
				// own toast.
				if(checkName())
				ApplicationData.getExecutorService().execute(runnable);
				break;
			case R.id.back:
				finish();
				break;
			}

		}
	};

	public Runnable runnable = new Runnable()
	{
		public void run()
		{
			try
			{
				String result=Function.changeName(x_name.getText().toString(), ApplicationData.user.getId());
				// The server reply becomes the message code, so a reply of "2" posts what=2 and
				// shows the name-taken toast; any number the handler does not list shows nothing.
				handler.obtainMessage(Integer.parseInt(result)).sendToTarget();
			}
			catch(Exception e)
			{
				// Any failure here, including a reply that is not a number, posts code -2, which the
				// handler reports as a failed request.
				handler.obtainMessage(-2).sendToTarget();
			}
		}
	};

	public Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1://更新成功
				toastMessage("修改成功");
				// The cached user changes only after the server confirms, and the field is read
				// again at this point.
				ApplicationData.user.setUsername(x_name.getText().toString());
				finish();
				break;
			case 0://更新失败
				toastMessage("修改失败");
				break;
			case 2://用户名已存在
				toastMessage("用户名已存在，请重新输入");
				break;
			case -2:
			case -1://请求失败
				toastMessage("请求失败");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(ApplicationData.user==null)
		{
			// The login screen gets GrzxMainActivity under "intentActivity" in the bundle passed
			// to forwardIntent.
			Bundle bundle = new Bundle();
			bundle.putSerializable("intentActivity", GrzxMainActivity.class);
			forwardIntent(getApplicationContext(), LoginActivity.class, bundle);
			finish();
		}else{
			// The view fields used below are not assigned anywhere else in this class, so they
			// must be filled by this call before use.
			Reflex.loadViewForActivityOnCreate(this, R.layout.activity_grzx_namexg);
			SysExitUtil.activityList.add(this);
			title.setText("账号修改");
			back.setOnClickListener(btnListener);
			save_name_xg.setOnClickListener(btnListener);
			ys_name.setText(ApplicationData.user.getUsername());
		}
	}

	private boolean checkName()
	{
		boolean flag = true;
		if (x_name.getText().toString() == null || x_name.getText().toString().length() <= 0)
		{
			toastMessage("请输入新用户名");
			flag = false;
		}
		return flag;
	}

}
