package com.peldalio.xczyz_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.AppUserBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.SysExitUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

/** Runs each test against a fresh stub server and helps drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer stub;

	@Before
	public void startStub() throws Exception {
		stub = new StubServer(new File("stubs"));
		ApplicationData.URL = "http://localhost:" + stub.start(0);
		ApplicationData.user = null;
		SysExitUtil.activityList.clear();
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/** logs in through the app's own call, as LoginActivity does */
	protected AppUserBean login(String account) throws Exception {
		ApplicationData.user = new ObjectMapper().readValue(Function.login(account, "123456"), AppUserBean.class);
		ApplicationData.user.setPassword("123456");
		return ApplicationData.user;
	}

	/** lets background requests finish and their messages reach the screen */
	protected static void settle() throws Exception {
		for (int i = 0; i < 4; i++) {
			ApplicationData.getExecutorService().submit(() -> {}).get();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Bundle extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null) intent.putExtras(extras);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	protected static Bundle bean(java.io.Serializable bean) {
		Bundle b = new Bundle();
		b.putSerializable("bean", bean);
		return b;
	}

	protected static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		settle();
	}

	protected static void clickItem(ListView lv, int position) throws Exception {
		lv.performItemClick(null, position, position);
		settle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** text of the latest toast, custom view (sys_toast) or plain */
	protected static String toast() {
		View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
		TextView tv = v == null ? null : (TextView) v.findViewById(R.id.toast);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected List<Map<String, Object>> table(String name) {
		return stub.table(name);
	}

	/** n more rows like a table's row at index, with new ids, so that a list gets a second page */
	protected void more(String name, int index, int n) {
		List<Map<String, Object>> t = table(name);
		for (int i = 0; i < n; i++) {
			Map<String, Object> row = new HashMap<String, Object>(t.get(index));
			row.put("id", 100 + t.size());
			t.add(row);
		}
	}

	/** the footer's page fails to load once (network error); the next tap on the footer asks again */
	protected void failThenRetryMore(ListView lv) throws Exception {
		int footer = lv.getAdapter().getCount() - 1;
		stub.stop();
		clickItem(lv, footer);
		assertEquals("网络错误！", toast());
		stub.start(Integer.parseInt(ApplicationData.URL.substring(ApplicationData.URL.lastIndexOf(':') + 1)));
		clickItem(lv, footer);
	}

	/** lays the list's rows out again, as a touch or scroll does; a list whose adapter changed unnoticed throws here */
	protected static void layout(ListView lv) {
		ReflectionHelpers.callInstanceMethod(lv, "layoutChildren");
	}
}
