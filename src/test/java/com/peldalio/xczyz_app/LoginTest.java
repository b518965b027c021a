/*
 * Exercises LoginActivity and RegisterActivity against the user table. Each login outcome shows as
 * a toast, which loginAs returns, and a success sets ApplicationData.user and opens the Class
 * passed under intentActivity. The remember box decides what goes into the userInfo preferences,
 * and with ISCHECK set a new LoginActivity logs in by itself. Registration picks a team from a
 * filterable dialog, then tries one failing form at a time before a valid submit logs the new user
 * in.
 */
package com.peldalio.xczyz_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.peldalio.xczyz_app.activity.LoginActivity;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.activity.RegisterActivity;
import com.peldalio.xczyz_app.activity.grzx.GrzxMainActivity;
import com.peldalio.xczyz_app.activity.hd.HdListActivity;
import com.peldalio.xczyz_app.bean.AppDeptBean;
import com.peldalio.xczyz_app.util.ApplicationData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

	/**
	 * LoginActivity reads the screen to open after login from this Serializable Class extra.
	 */
	private static Bundle wanted(Class<?> cls) {
		Bundle b = new Bundle();
		b.putSerializable("intentActivity", cls);
		return b;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	private String loginAs(LoginActivity login, String account, String pass) throws Exception {
		type(login, R.id.account, account);
		type(login, R.id.pass, pass);
		click(login, R.id.login);
		return toast();
	}

	@Test
	public void loginRemembersAndOpensTheWantedScreen() throws Exception {
		// unticked, the password is not kept on the device
		loginAs(start(LoginActivity.class, wanted(HdListActivity.class)), "zhangsan", "123456");
		assertEquals("", prefs().getString("USER_PASS", ""));
		LoginActivity login = start(LoginActivity.class, wanted(HdListActivity.class));
		((android.widget.CheckBox) login.findViewById(R.id.jizhumima)).setChecked(true);
		loginAs(login, "zhangsan", "123456");
		assertEquals("张三", ApplicationData.user.getTruename());
		assertEquals(HdListActivity.class.getName(), next(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertTrue(prefs().getBoolean("ISCHECK", false));

		// remembered: the next start logs in by itself
		ApplicationData.user = null;
		LoginActivity again = start(LoginActivity.class, wanted(GrzxMainActivity.class));
		assertEquals("zhangsan", text(again, R.id.account));
		assertEquals(GrzxMainActivity.class.getName(), next(again).getComponent().getClassName());
		assertEquals(1L, (long) ApplicationData.user.getId());
	}

	@Test
	public void loginStatusesAreToldAndForgetTheRememberedLogin() throws Exception {
		// ISCHECK false keeps the new LoginActivity from logging in by itself, so each case below
		// is a typed attempt.
		prefs().edit().putBoolean("ISCHECK", false).commit();
		LoginActivity login = start(LoginActivity.class, wanted(HdListActivity.class));
		assertEquals("请输入用户名", loginAs(login, "", "x"));
		assertEquals("请输入密码", loginAs(login, "zhangsan", ""));
		prefs().edit().putBoolean("ISCHECK", true).commit();
		assertEquals("此用户不存在！", loginAs(login, "nobody", "123456"));
		// The default true would come back if the key were absent, so false proves that an unknown
		// user makes the app write ISCHECK as false.
		assertFalse(prefs().getBoolean("ISCHECK", true));
		assertEquals("密码错误！", loginAs(login, "zhangsan", "654321"));
		assertEquals("此账号属于禁用状态！", loginAs(login, "wangwu", "123456"));
		// With the server stopped the request fails, the toast reads 请求失败 and no user is set.
		stub.stop();
		assertEquals("请求失败", loginAs(login, "zhangsan", "123456"));
		assertNull(ApplicationData.user);
	}

	private void fill(RegisterActivity reg, String name, String phone, String user, String pass, String again) {
		type(reg, R.id.name, name);
		type(reg, R.id.phone, phone);
		type(reg, R.id.yhm, user);
		type(reg, R.id.mm, pass);
		type(reg, R.id.newmm, again);
	}

	@Test
	public void registerPicksATeamAndLogsIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, wanted(HdListActivity.class));
		click(login, R.id.rigester);
		RegisterActivity reg = start(RegisterActivity.class, next(login).getExtras());

		// The dialog lists three teams; typing 青年 narrows it to one, and choosing that one fills
		// ssdq and closes the dialog.
		click(reg, R.id.btn_ssfw);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView fwdlist = (ListView) dialog.findViewById(R.id.fwdlist);
		assertEquals(3, fwdlist.getAdapter().getCount());
		((EditText) dialog.findViewById(R.id.editText)).setText("青年");
		assertEquals(1, fwdlist.getAdapter().getCount());
		assertEquals("西关青年服务队", ((AppDeptBean) fwdlist.getAdapter().getItem(0)).getName());
		fwdlist.performItemClick(null, 0, 0);
		assertEquals("西关青年服务队", text(reg, R.id.ssdq));
		assertFalse(dialog.isShowing());

		// Each failing submit changes one thing from the final valid set: a ten-digit phone, a
		// three-character password, a mismatched repeat, the taken account zhangsan, or the taken
		// phone 13800000001.
		fill(reg, "孙七", "1380000000", "sunqi", "abcdef", "abcdef");
		click(reg, R.id.submit);
		assertEquals("无效的手机号码", toast());
		fill(reg, "孙七", "13800000009", "sunqi", "abc", "abc");
		click(reg, R.id.submit);
		assertEquals("密码长度至少为6个字符", toast());
		fill(reg, "孙七", "13800000009", "sunqi", "abcdef", "abcdeg");
		click(reg, R.id.submit);
		assertEquals("两次输入的密码不一致", toast());
		fill(reg, "孙七", "13800000009", "zhangsan", "abcdef", "abcdef");
		click(reg, R.id.submit);
		assertEquals("该账号已存在", toast());
		fill(reg, "孙七", "13800000001", "sunqi", "abcdef", "abcdef");
		click(reg, R.id.submit);
		assertEquals("该手机号已被注册", toast());
		// None of the refused submits logged anyone in.
		assertNull(ApplicationData.user);

		fill(reg, "孙七", "13800000009", "sunqi", "abcdef", "abcdef");
		click(reg, R.id.submit);
		// The new user carries depid 3 after the team chosen above, and registering also opens the
		// wanted HdListActivity.
		assertEquals("sunqi", ApplicationData.user.getUsername());
		assertEquals("abcdef", ApplicationData.user.getPassword());
		assertEquals(3L, (long) ApplicationData.user.getDepid());
		assertEquals(HdListActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, table("user").size());
	}
}
