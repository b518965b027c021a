/*
 * Subclasses supply html content and posts; this base runs load, send and delete on the shared
 * single-thread executor and reports back through a main-thread Handler. Each action shows the
 * touch-blocking overlay with a spinning image and submits a Runnable, which sends one code: 1/-1
 * for load, 2/-2 for send, 3/-3 for delete. The handler hides the overlay, then updates views or
 * shows a toast.
 */
package com.peldalio.xczyz_app.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 详情界面：内容（html）、下方的帖子列表和发帖框。活动快讯、活动上报、留言评论、培训交流共用。
 * 子类在后台线程取数据、发帖、删帖，在主线程显示帖子。
 */
public abstract class PostDetailActivity extends ForwardActivity {
	protected Button back, send;
	protected TextView title, bt, time;
	protected WebView web;
	protected ListViewForScrollView listview;
	protected EditText edit;
	protected RelativeLayout relative_layout;
	protected ImageView loading;
	protected Animation animation;
	/** 服务器返回的内容html */
	protected String content;
	private Long recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysExitUtil.activityList.add(this);
		// Binds each View field of this class and its subclasses whose name matches an R.id, so
		// back, send, web, listview and the rest must exist in that layout or stay null.
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_hd_detail_kx);
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		// Returning true consumes every touch on the overlay, so the screen below cannot be tapped
		// while a request runs.
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		back.setOnClickListener(btnLis);
		send.setOnClickListener(btnLis);
		init();
		load();
	}

	/** 设置标题、bt和time */
	protected abstract void init();

	/** 后台线程：取内容（放入content）和帖子，失败返回false */
	protected abstract boolean loadDetail() throws Exception;

	/** 主线程：显示取到的帖子 */
	protected abstract void showPosts();

	/** 后台线程：发帖，返回服务器的应答 */
	protected abstract String sendPost(String text) throws Exception;

	/** 后台线程：删帖，返回服务器的应答 */
	protected abstract String deletePost(Long id) throws Exception;

	/** 主线程：删帖成功后从列表去掉 */
	protected abstract void removePost(long id);

	protected void load() {
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		ApplicationData.getExecutorService().submit(loadRun);
	}

	/** 删除自己的帖子 */
	protected void delete(Long id) {
		recordId = id;
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		ApplicationData.getExecutorService().submit(deleteRun);
	}

	private View.OnClickListener btnLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.send:
				if (edit.getText().toString().trim().length() == 0) {
					toastMessage("请输入内容");
					break;
				}
				relative_layout.setVisibility(View.VISIBLE);
				loading.startAnimation(animation);
				ApplicationData.getExecutorService().submit(sendRun);
				break;
			}
		}
	};

	private Runnable loadRun = new Runnable() {
		@Override
		public void run() {
			try {
				// A false result and an exception both become -1, giving the same failure toast.
				handler.obtainMessage(loadDetail() ? 1 : -1).sendToTarget();
			} catch (Exception e) {
				handler.obtainMessage(-1).sendToTarget();
			}
		}
	};

	private Runnable sendRun = new Runnable() {
		@Override
		public void run() {
			try {
				// 应答是json字符串，"1"为成功
				String info = new ObjectMapper().readValue(sendPost(edit.getText().toString().trim()), String.class);
				// For example, a reply of "1" gives code 2; "0" or unparsable text gives -2.
				handler.obtainMessage("1".equals(info) ? 2 : -2).sendToTarget();
			} catch (Exception e) {
				handler.obtainMessage(-2).sendToTarget();
			}
		}
	};

	private Runnable deleteRun = new Runnable() {
		@Override
		public void run() {
			try {
				// This reply is read as plain text, not JSON: " 1 " trims to 1 and gives 3,
				// another number gives -3, and non-numeric text throws and also gives -3.
				handler.obtainMessage(Integer.parseInt(deletePost(recordId).trim()) == 1 ? 3 : -3).sendToTarget();
			} catch (Exception e) {
				handler.obtainMessage(-3).sendToTarget();
			}
		}
	};

	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			switch (msg.what) {
			case 1:
				web.getSettings().setDefaultTextEncodingName("UTF-8");
				web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
				showPosts();
				break;
			case -1:
				toastMessage("获取详细信息失败");
				break;
			case 2:
				// 发送成功后重新加载，显示新帖子
				edit.setText("");
				load();
				break;
			case -2:
				toastMessage("发送失败！");
				break;
			case 3:
				// recordId is unboxed into removePost's long, so delete must be called with a
				// non-null id.
				removePost(recordId);
				break;
			case -3:
				toastMessage("删除失败");
				break;
			}
		}
	};
}
