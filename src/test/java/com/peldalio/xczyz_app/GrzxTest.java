/*
 * Drives account screens end to end against the stub server: the update dialog, logout, password
 * and name changes, profile completion, the user's web pages and an exchange record list. Tests
 * log in through the real login call, open screens with start, which waits for background work,
 * then check toasts, views and the stub tables that the screens' requests change. Several stop the
 * stub partway to check failure messages.
 */
package com.peldalio.xczyz_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.peldalio.xczyz_app.activity.MainActivity;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.activity.grzx.ExchangedRecordActivity;
import com.peldalio.xczyz_app.activity.grzx.GoodsCarActivity;
import com.peldalio.xczyz_app.activity.grzx.GrzxMainActivity;
import com.peldalio.xczyz_app.activity.grzx.IntegralSelectActivity;
import com.peldalio.xczyz_app.activity.grzx.OrderFormActivity;
import com.peldalio.xczyz_app.activity.grzx.UnExchangedRecordActivity;
import com.peldalio.xczyz_app.activity.grzx.WszlActivity;
import com.peldalio.xczyz_app.activity.grzx.XgmmActivity;
import com.peldalio.xczyz_app.activity.grzx.XgnameActivity;
import com.peldalio.xczyz_app.activity.jfsc.JfscMainActivity;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.SysExitUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GrzxTest extends AppTestBase {

	/**
	 * Rows are read by position, so id 1 is the first row; this holds while the stub's user table
	 * lists ids in order from 1.
	 */
	private Map<String, Object> user(int id) {
		return table("user").get(id - 1);
	}

	@Test
	public void updateDialogOpensTheDownload() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		// The stub's version table has a newer row, so the main screen opens its update dialog on
		// start; other tests remove that row to avoid it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本1.1", ((TextView) dialog.findViewById(R.id.version)).getText().toString());
		assertEquals("新增活动上报视频", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
		dialog.findViewById(R.id.update).performClick();
		Intent view = next(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ApplicationData.URL + "/appVersion.xp?action=downloadNewVersionApk&type=1", view.getDataString());
	}

	@Test
	public void forcedUpgradeCancelExitsAndLatestVersionIsToldOnCheck() throws Exception {
		// Setting forcedupgrade to 1 turns the dialog's cancel button into an exit button.
		table("version").get(1).put("forcedupgrade", 1);
		MainActivity main = start(MainActivity.class, null);
		TextView cancle = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancle);
		assertEquals("退出应用", cancle.getText().toString());
		cancle.performClick();
		assertTrue(main.isFinishing());

		// With the newer row gone, the check finds nothing newer and shows the up-to-date toast.
		table("version").remove(1);
		login("zhangsan");
		GrzxMainActivity grzx = start(GrzxMainActivity.class, null);
		click(grzx, R.id.bbjc);
		assertEquals("当前已是最新版本", toast());
	}

	@Test
	public void logoutForgetsTheLoginAndClosesEveryScreen() throws Exception {
		login("zhangsan");
		Context app = RuntimeEnvironment.getApplication();
		// ISCHECK starts true and the read below defaults to true, so only a stored false passes.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("ISCHECK", true).commit();
		table("version").remove(1);
		MainActivity main = start(MainActivity.class, null);
		GrzxMainActivity grzx = start(GrzxMainActivity.class, null);
		click(grzx, R.id.tc);
		assertEquals(null, ApplicationData.user);
		assertFalse(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("ISCHECK", true));
		assertTrue(main.isFinishing() && grzx.isFinishing());
		assertTrue(SysExitUtil.activityList.isEmpty());
	}

	@Test
	public void changePasswordChecksThenSaves() throws Exception {
		login("zhangsan");
		XgmmActivity xgmm = start(XgmmActivity.class, null);
		// Each row is old, new and confirm password and the expected toast; the last row leaves
		// old 123456 and new abcdef typed, so the save below only fixes the confirm field.
		String[][] cases = { { "x", "abcdef", "abcdef", "原始密码错误" }, { "123456", "abc", "abc", "新密码长度至少为6个字符" },
				{ "123456", "abcdef", "", "确认密码不为空" }, { "123456", "abcdef", "abcdeg", "新密码与确认密码不一致" } };
		for (String[] c : cases) {
			type(xgmm, R.id.ysmm, c[0]);
			type(xgmm, R.id.xmm, c[1]);
			type(xgmm, R.id.qrmm, c[2]);
			click(xgmm, R.id.save);
			assertEquals(c[3], toast());
		}
		type(xgmm, R.id.qrmm, "abcdef");
		click(xgmm, R.id.save);
		assertEquals("修改成功", toast());
		assertEquals("abcdef", user(1).get("password"));
		assertEquals("abcdef", ApplicationData.user.getPassword());
		// remember-password unticked: the new password is not kept on the device either
		assertEquals("", xgmm.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("USER_PASS", ""));
	}

	@Test
	public void changeNameSavesRefusesATakenOneAndTellsAFailure() throws Exception {
		login("zhangsan");
		GrzxMainActivity grzx = start(GrzxMainActivity.class, null);
		click(grzx, R.id.xgname);
		Intent open = next(grzx);
		assertEquals(XgnameActivity.class.getName(), open.getComponent().getClassName());
		XgnameActivity xg = start(XgnameActivity.class, open.getExtras());
		assertEquals("zhangsan", text(xg, R.id.ys_name));
		type(xg, R.id.x_name, "lisi");
		// The stub already has a user named lisi, so the server refuses the name.
		click(xg, R.id.save_name_xg);
		assertEquals("用户名已存在，请重新输入", toast());
		type(xg, R.id.x_name, "zhangsan2");
		click(xg, R.id.save_name_xg);
		assertEquals("修改成功", toast());
		assertEquals("zhangsan2", user(1).get("username"));

		XgnameActivity again = start(XgnameActivity.class, null);
		// Stopped after the screen opened, so the save hits a closed port and the screen shows its
		// request-failed toast.
		stub.stop();
		type(again, R.id.x_name, "zhangsan3");
		click(again, R.id.save_name_xg);
		assertEquals("请求失败", toast());
	}

	@Test
	public void completeProfileChecksTheIdCardAndSaves() throws Exception {
		login("zhangsan");
		WszlActivity wszl = start(WszlActivity.class, null);
		assertEquals("城关志愿服务队", text(wszl, R.id.ssdq_grzx_wszl));
		// Ten digits, one short of the eleven typed next, is rejected as a phone number.
		type(wszl, R.id.tel_grzx_wszl, "1380000000");
		click(wszl, R.id.submit_grzx_wszl);
		assertEquals("无效的手机号码", toast());
		type(wszl, R.id.tel_grzx_wszl, "13800000001");
		type(wszl, R.id.idno_grzx_wszl, "11010519491231002A");
		click(wszl, R.id.submit_grzx_wszl);
		assertEquals("无效的身份证号码", toast());

		click(wszl, R.id.relat_ssfwd);
		ListView fwdlist = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fwdlist);
		// Position 1 of the dialog's list is expected to carry depid 2, as asserted below.
		fwdlist.performItemClick(null, 1, 1);
		// Passes the weighted check: its first 17 digits weighted as in IdcardUtil sum to 167, 167
		// % 11 is 2, index 2 gives X, and 19491231 is a real date.
		type(wszl, R.id.idno_grzx_wszl, "11010519491231002X");
		type(wszl, R.id.address_grzx_wszl, "东关街1号");
		click(wszl, R.id.submit_grzx_wszl);
		assertEquals("保存成功", toast());
		assertEquals(2L, ((Number) user(1).get("depid")).longValue());
		assertEquals("东关街1号", user(1).get("address"));
		assertEquals("东关志愿服务队", ApplicationData.user.getDeptName());
	}

	private static String url(Activity a) {
		// Reads the last URL loaded into the screen's WebView, which start's settle lets each page
		// reach.
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void mallPagesLoadTheUsersPages() throws Exception {
		login("zhangsan");
		String base = ApplicationData.URL;
		// Each page carries the logged-in user's id 1 and androidiosflag=1; this page names it
		// userid, the others userId.
		assertEquals(base + "/userintegralrecord.xp?action=getUserIntegral&userid=1&androidiosflag=1",
				url(start(IntegralSelectActivity.class, null)));
		assertEquals(base + "/appjfsc.xp?action=showExchangeRecord&flag=2&userId=1&androidiosflag=1",
				url(start(UnExchangedRecordActivity.class, null)));
		assertEquals(base + "/appjfsc.xp?action=getGoodsAndGoodsType&userId=1&androidiosflag=1",
				url(start(JfscMainActivity.class, null)));
		GoodsCarActivity car = start(GoodsCarActivity.class, null);
		assertEquals("购物车", text(car, R.id.title));
		assertEquals(base + "/appjfsc.xp?action=showCar&userId=1&androidiosflag=1", url(car));
		assertEquals(base + "/appjfsc.xp?action=showOrder&userId=1&androidiosflag=1",
				url(start(OrderFormActivity.class, null)));
		// The test fetches the cart URL over HTTP itself, since it holds only the URL, not the
		// rendered page.
		assertTrue(fetch(url(car)).contains("笔记本 x2"));
	}

	private static String fetch(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void exchangeRecordsListTheUsersTrades() throws Exception {
		login("zhangsan");
		ExchangedRecordActivity dhjl = start(ExchangedRecordActivity.class, null);
		ListView lv = (ListView) dhjl.findViewById(R.id.listview);
		assertEquals(2, lv.getAdapter().getCount());
		android.view.View row = lv.getAdapter().getView(1, null, lv);
		// Position 1 is the second trade; its row view is built straight from the adapter to read
		// the order number and status texts.
		assertEquals("订单号：T20261211002", ((TextView) row.findViewById(R.id.ddh)).getText().toString());
		assertEquals("未领取", ((TextView) row.findViewById(R.id.lqzt)).getText().toString());

		stub.stop();
		// A fresh screen with the stub stopped toasts the network error instead of listing trades.
		start(ExchangedRecordActivity.class, null);
		assertEquals("网络错误！", toast());
	}
}
