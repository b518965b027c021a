/*
 * Covers notices, comment threads, training records with their sign-ins, and the points ranking,
 * each with zhangsan logged in. Lists end with one extra row, so record counts are compared as
 * getCount() - 1. A screen opened by a click is started from the extras of the recorded intent.
 * Each paging check first calls more(...) on a table and starts a new list, which reaches six
 * records after failThenRetryMore.
 */
package com.peldalio.xczyz_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.activity.jfphb.JfphbListActivity;
import com.peldalio.xczyz_app.activity.lypl.LyplDetailActivity;
import com.peldalio.xczyz_app.activity.lypl.LyplListActivity;
import com.peldalio.xczyz_app.activity.pxjl.PxjlAddActivity;
import com.peldalio.xczyz_app.activity.pxjl.PxjlDetailActivity;
import com.peldalio.xczyz_app.activity.pxjl.PxjlListActivity;
import com.peldalio.xczyz_app.activity.xxgg.XxggDetailActivity;
import com.peldalio.xczyz_app.activity.xxgg.XxggListActivity;
import com.peldalio.xczyz_app.bean.AppUserBean;
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlBean;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class NoticeTest extends AppTestBase {

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/**
	 * Builds a new row from the adapter with no view to recycle, so it shows the current data
	 * without a layout pass.
	 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * Detail screens load their HTML into the WebView with id web through loadDataWithBaseURL;
	 * this returns the data of the last such call.
	 */
	private static String html(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void noticesOfTheTeamOpenTheirContent() throws Exception {
		login("zhangsan");
		XxggListActivity xxgg = start(XxggListActivity.class, null);
		ListView lv = list(xxgg, R.id.listview);
		assertEquals(2, lv.getAdapter().getCount() - 1);
		// Only two notices reach this user's list, and the more view is hidden because no further
		// page follows.
		assertEquals(View.GONE, xxgg.findViewById(R.id.more).getVisibility());
		clickItem(lv, 1);
		Intent it = next(xxgg);
		assertEquals("城关服务队例会", ((AppXxggBean) it.getSerializableExtra("bean")).getTitle());
		XxggDetailActivity detail = start(XxggDetailActivity.class, it.getExtras());
		assertEquals("信息公告", text(detail, R.id.title));
		assertEquals("<p>周五下午三点开会。</p>", html(detail));

		more("notice", 0, 4);
		lv = list(start(XxggListActivity.class, null), R.id.listview);
		failThenRetryMore(lv);
		assertEquals(6, lv.getAdapter().getCount() - 1);
	}

	@Test
	public void commentsWriteAndDeleteOwnOnly() throws Exception {
		login("zhangsan");
		LyplListActivity lypl = start(LyplListActivity.class, null);
		clickItem(list(lypl, R.id.listview), 0);
		LyplDetailActivity detail = start(LyplDetailActivity.class, next(lypl).getExtras());
		assertEquals("<p>说说你的服务心得。</p>", html(detail));
		ListView lv = list(detail, R.id.listview);
		// Only row 1 can be deleted here; it is the one removed below, which takes the comment
		// table to 2.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.del).getVisibility());
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.del).getVisibility());

		// An empty send is refused with the toast 请输入内容 before anything is posted.
		click(detail, R.id.send);
		assertEquals("请输入内容", toast());
		type(detail, R.id.edit, "我也来说两句");
		click(detail, R.id.send);
		lv = list(detail, R.id.listview);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("张三", ((TextView) row(lv, 2).findViewById(R.id.username)).getText().toString());
		row(lv, 1).findViewById(R.id.del).performClick();
		settle();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(2, table("comment").size());

		more("notice", 2, 5);
		ListView comments = list(start(LyplListActivity.class, null), R.id.listview);
		failThenRetryMore(comments);
		assertEquals(6, comments.getAdapter().getCount() - 1);

		// After stub.stop() the delete request fails and the screen shows 删除失败.
		stub.stop();
		row(lv, 1).findViewById(R.id.del).performClick();
		settle();
		assertEquals("删除失败", toast());
	}

	@Test
	public void trainingAddSignInAndDeleteOwn() throws Exception {
		login("zhangsan");
		// Built through a controller rather than start(...), so the list can be paused and resumed
		// later to make it load again.
		ActivityController<PxjlListActivity> c = Robolectric.buildActivity(PxjlListActivity.class).setup();
		settle();
		PxjlListActivity pxjl = c.get();
		ListView lv = list(pxjl, R.id.listview);
		assertEquals(2, lv.getAdapter().getCount() - 1);

		// Clicking cz only records an intent, so the add screen is started by hand; an empty title
		// is refused with 请输入标题.
		click(pxjl, R.id.cz);
		PxjlAddActivity add = start(PxjlAddActivity.class, null);
		click(add, R.id.submit);
		assertEquals("请输入标题", toast());
		type(add, R.id.pxbt, "防汛演练");
		type(add, R.id.pxnr, "集合地点：服务站");
		click(add, R.id.submit);
		assertEquals(3, table("training").size());
		// Pausing and resuming makes the list load again, and after layout and settle() it holds
		// the new third record.
		c.pause().resume();
		layout(lv);
		settle();
		assertEquals(3, lv.getAdapter().getCount() - 1);
		// a long press on the footer row is no record's
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 3, 3));

		// Row 0 belongs to another user and only gets a toast. Row 2 is this user's, so a
		// confirmation dialog opens, and its positive button deletes the record.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		assertEquals("不是当前用户发布的记录，不可操作", toast());
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 2);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(2, lv.getAdapter().getCount() - 1);
		assertEquals(2, table("training").size());

		clickItem(lv, 0);
		PxjlDetailActivity detail = start(PxjlDetailActivity.class, next(pxjl).getExtras());
		assertEquals("急救知识培训", text(detail, R.id.bt));
		assertEquals("<p>心肺复苏要领。</p>", html(detail));
		// Sending 到 adds a second sign-in row, and deleting row 1 leaves one sign row in the
		// table.
		type(detail, R.id.edit, "到");
		click(detail, R.id.send);
		ListView signs = list(detail, R.id.listview);
		assertEquals(2, signs.getAdapter().getCount());
		row(signs, 1).findViewById(R.id.del).performClick();
		settle();
		assertEquals(1, table("sign").size());

		more("training", 0, 4);
		lv = list(start(PxjlListActivity.class, null), R.id.listview);
		failThenRetryMore(lv);
		assertEquals(6, lv.getAdapter().getCount() - 1);
	}

	@Test
	public void rankingShowsPointsAndCountTabs() throws Exception {
		login("zhangsan");
		JfphbListActivity jfphb = start(JfphbListActivity.class, null);
		ListView jf = list(jfphb, R.id.listview_jf), num = list(jfphb, R.id.listview_num);
		// The points list puts 张三, with 120 points, ahead of 李四, three users in all; the count
		// list's first row reads 1次.
		assertEquals("张三", ((AppUserBean) jf.getAdapter().getItem(0)).getTruename());
		assertEquals("120", ((TextView) row(jf, 0).findViewById(R.id.num)).getText().toString());
		assertEquals("李四", ((AppUserBean) jf.getAdapter().getItem(1)).getTruename());
		assertEquals(3, jf.getAdapter().getCount());
		assertEquals("1次", ((TextView) row(num, 0).findViewById(R.id.num)).getText().toString());

		// The two tab buttons switch which list is visible, showing one and hiding the other.
		click(jfphb, R.id.tab_num);
		assertEquals(View.VISIBLE, num.getVisibility());
		assertEquals(View.GONE, jf.getVisibility());
		click(jfphb, R.id.tab_jifen);
		assertEquals(View.VISIBLE, jf.getVisibility());
	}
}
