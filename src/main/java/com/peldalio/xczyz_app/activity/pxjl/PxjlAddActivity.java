/*
 * Collects a title and content and sends a new training entry to the server on a background
 * thread. Submitting shows a touch-blocking overlay and spinner, builds the shared bean field, and
 * queues addRun. addRun posts 1 or -1 to the handler. The handler clears the overlay on the main
 * thread and then either closes the screen or shows a failure message. The bean is built before
 * the task is queued, so addRun always reads a complete bean.
 */
package com.peldalio.xczyz_app.activity.pxjl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 添加培训交流，成功后关闭，列表在onResume中重新加载
 */
public class PxjlAddActivity extends ForwardActivity {
	private Button back, submit;
	private TextView title;
	private EditText pxbt, pxnr;
	private RelativeLayout relative_layout;
	private ImageView loading;
	private Animation animation;
	private AppPxjlBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_pxjl_add);
		SysExitUtil.activityList.add(this);
		title.setText("添加培训");
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		// Consuming every touch on the overlay stops a second submit while a request is running.
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		back.setOnClickListener(btnLis);
		submit.setOnClickListener(btnLis);
	}

	private View.OnClickListener btnLis = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.submit:
				// A title that is empty or only whitespace is rejected with a toast, and no
				// request is sent.
				if (pxbt.getText().toString().trim().length() == 0) {
					toastMessage("请输入标题");
					break;
				}
				bean = new AppPxjlBean();
				bean.setUserid(ApplicationData.user.getId());
				bean.setUsername(ApplicationData.user.getTruename());
				// The title is stored trimmed, while the content is stored exactly as typed and
				// may be empty.
				bean.setTitle(pxbt.getText().toString().trim());
				bean.setContent(pxnr.getText().toString());
				relative_layout.setVisibility(View.VISIBLE);
				loading.startAnimation(animation);
				ApplicationData.getExecutorService().submit(addRun);
				break;
			}
		}
	};

	private Runnable addRun = new Runnable() {
		public void run() {
			try {
				// 应答是json字符串，"1"为成功
				String info = new ObjectMapper().readValue(Function.addPxjl(bean), String.class);
				// Only the exact string "1" is success. Any other value, including null, gives -1,
				// and so does any exception.
				handler.obtainMessage("1".equals(info) ? 1 : -1).sendToTarget();
			} catch (Exception e) {
				handler.obtainMessage(-1).sendToTarget();
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The overlay is hidden for both outcomes, so after a failure the form can be edited
			// and sent again.
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			if (msg.what == 1) {
				toastMessage("发布成功");
				// The screen closes only on success; on failure the screen stays open with the
				// input kept.
				finish();
			} else {
				toastMessage("发布失败");
			}
		}
	};
}
