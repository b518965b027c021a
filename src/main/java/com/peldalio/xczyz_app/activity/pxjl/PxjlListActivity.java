/*
 * Shows a paged list of records with a footer row that loads the next page, and lets users delete
 * their own records. Each load shows a touch-blocking overlay with a spinner and runs run on the
 * shared executor. run parses the server JSON into bean and posts a status code to handler on the
 * main thread. handler hides the overlay and appends the page to list, the adapter's backing list.
 * Deletion goes from long click to the confirm dialog, then deleteRunnable and deleteHandle, with
 * recordId carrying the choice. Coming back to the activity reloads from page 1.
 */
package com.peldalio.xczyz_app.activity.pxjl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.adapter.pxjl.PxjlAdapter;
import com.peldalio.xczyz_app.bean.pxjl.AppPljlDataBean;
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlBean;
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

public class PxjlListActivity extends ForwardActivity {

	private Button back;
	private ImageView loading;
	private RelativeLayout relative_layout;
	private Animation animation;
	private ListView listview;
	private View v;
	private TextView title;
	private Button cz;
	private AppPljlDataBean bean;
	private List<AppPxjlBean> dataList;
	/**
	 * Backing list handed to the adapter; pages are appended to it, and it is emptied in place on
	 * reload so the adapter keeps the same list object.
	 */
	private List<AppPxjlBean> list = new ArrayList<AppPxjlBean>();
	private PxjlAdapter adapter;
	/**
	 * Id of the record picked by long click, read later by deleteRunnable on a worker thread.
	 */
	private long recordId = 0;
	/**
	 * Page number sent to the server, starting at 1; raised by the footer row and rolled back when
	 * that page fails to load.
	 */
	private int number = 1;
	/**
	 * Counts onResume calls so the first one, which follows onCreate, does not start a second load
	 * beside the one init already submitted.
	 */
	private int resumeCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_pxjl_list);
		SysExitUtil.activityList.add(this);
		// The returned view is the extra row after the last record; handler shows or hides it
		// depending on whether more pages remain.
		v = ApplicationData.addFooterView(getApplicationContext(), listview);
		init();
	}

	private void init() {
		title.setText("培训交流");
		cz.setText("添加");
		cz.setVisibility(View.VISIBLE);
		back.setOnClickListener(btnLis);
		cz.setOnClickListener(btnLis);
		listview.setOnItemClickListener(itemLis);
		listview.setOnItemLongClickListener(itemLongClickListener);
		animation = AnimationUtils.loadAnimation(this, R.anim.wait);
		// 阻止底层页面响应
		relative_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		adapter = new PxjlAdapter(getApplicationContext(), list);
		listview.setAdapter(adapter);
		// Overlay and spinner go up before the load is submitted; handler hides them first on
		// every message code, so they come down whether the load succeeds or fails.
		relative_layout.setVisibility(View.VISIBLE);
		loading.startAnimation(animation);
		ApplicationData.getExecutorService().submit(run);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumeCount > 0) {
			relative_layout.setVisibility(View.VISIBLE);
			loading.startAnimation(animation);
			// Reload starts over at page 1 with an emptied list, so pages already shown are not
			// duplicated.
			number = 1;
			if (list != null && list.size() > 0) {
				list.removeAll(list);
			}
			adapter.notifyDataSetChanged();
			ApplicationData.getExecutorService().submit(run);
		}
		resumeCount++;
	}

	/**
	 * Runs off the main thread and maps the result to a code: 0 for no bean or status 0, 1 for
	 * status 1, -1 for any other status, and -2 for any exception, including a parse failure.
	 */
	private Runnable run = new Runnable() {
		public void run() {
			try {
				String result = Function.getPxjlList(number);
				ObjectMapper om = new ObjectMapper();
				bean = om
						.readValue(
								result,
								TypeFactory.fromTypeReference(new TypeReference<AppPljlDataBean>() {
								}));
				if (bean == null || bean.getExcuteStatue() == 0) {
					handler.obtainMessage(0).sendToTarget();
				} else if (bean.getExcuteStatue() == 1) {
					handler.obtainMessage(1).sendToTarget();
				} else {
					handler.obtainMessage(-1).sendToTarget();
				}
			} catch (Exception e) {
				handler.obtainMessage(-2).sendToTarget();
			}
		}
	};

	/**
	 * Created on the main thread, so it handles run's messages there and may touch views; it reads
	 * bean, which run wrote before posting.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
			switch (msg.what) {
			case 1:
				// 成功
				if (dataList != null) {
					// dataList still holds the previous page's own list, whose items were already
					// copied into list, so clearing it does not change what is shown.
					dataList.clear();
				}
				dataList = bean.getList();
				// With a total of 3, pages 1 and 2 keep the footer visible and page 3 hides it.
				if (number < bean.getTotalSize()) {
					ApplicationData.visibleFooterView(v);
				} else {
					ApplicationData.goneFooterView(v);
				}
				// An empty page returns early, leaving list and the adapter untouched.
				if (dataList == null || dataList.size() == 0) {
					return;
				} else {
					list.addAll(dataList);
					if (list != null) {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 0:
				// 返回数据为空
				toastMessage("没有相关数据！");
				break;
			case -1:
				// 请求失败
				toastMessage("请求失败！");
				// 加载失败时页码退回，再点“查看更多”重新请求这一页
				if (number > 1) {
					number--;
				}
				break;
			case -2:
				// 网络异常
				toastMessage("网络错误！");
				// Same rollback as for a failed request; page 1 is never lowered.
				if (number > 1) {
					number--;
				}
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener btnLis = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.back:
				PxjlListActivity.this.finish();
				break;
			case R.id.cz:
				PxjlListActivity.this.forwardIntent(getApplicationContext(),
						PxjlAddActivity.class);
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemLis = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AppPxjlBean listBean = (AppPxjlBean) parent
					.getItemAtPosition(position);
			// Position list.size() is the footer row just past the last record, so a click there
			// loads the next page instead of opening a detail view.
			if (position == list.size()) {
				number++;
				relative_layout.setVisibility(View.VISIBLE);
				loading.startAnimation(animation);
				ApplicationData.getExecutorService().submit(run);
			} else {
				// The clicked record is passed as a Serializable under the key bean to the detail
				// screen.
				Bundle b = new Bundle();
				b.putSerializable("bean", listBean);
				PxjlListActivity.this.forwardIntent(getApplicationContext(),
						PxjlDetailActivity.class, b);
			}
		}
	};

	public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only records whose userid equals the logged-in user's id can be deleted. recordId
			// carries the choice to deleteRunnable. The footer row (position list.size()) is no record.
			if (position == list.size()) {
				return true;
			}
			long userid = list.get(position).getUserid();
			if (ApplicationData.user.getId() == userid) {
				// 长按操作显示对话框
				recordId = list.get(position).getId();
				showDialog();
			} else {
				toastMessage("不是当前用户发布的记录，不可操作");
			}
			return true;
		}
	};

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Deletion runs on the shared executor and reads the recordId set by the long
				// click.
				ApplicationData.getExecutorService().execute(deleteRunnable);
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	public Runnable deleteRunnable = new Runnable() {
		public void run() {
			try {
				String result = Function.deletePxjlById(recordId);
				// The response must be a plain integer. A non-numeric reply throws
				// NumberFormatException and is reported as -1, like a network error, while
				// integers other than 1, 0 and -1 reach the default branch.
				deleteHandle.obtainMessage(Integer.valueOf(result))
						.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				deleteHandle.obtainMessage(-1).sendToTarget();
			}
		}
	};

	private Handler deleteHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 删除成功
				adapter.deleteByIndex(recordId);
				break;
			case 0:
				// 删除失败
				toastMessage("删除失败");
				break;
			case -1:
				// 网络错误
				toastMessage("网络错误");
				break;
			default:
				break;
			}
		}
	};

}
