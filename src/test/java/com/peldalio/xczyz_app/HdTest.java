/*
 * Drives the Hd list and detail screens under Robolectric, with zhangsan logged in, and checks
 * both the screen and the rows that table(...) returns. A typical flow logs in, starts a list,
 * pages it once with failThenRetryMore, opens a row's detail, acts there and checks the result.
 * Robolectric only records started intents, so each test starts the next screen itself from the
 * extras of the intent next(...) returned. It also passes a detail's result back to its list with
 * receiveResult. The static helpers read the ListView with id listview.
 */
package com.peldalio.xczyz_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peldalio.xczyz_app.activity.ImagePagerActivity;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.activity.hd.HdForBmDetailActivity;
import com.peldalio.xczyz_app.activity.hd.HdForBmListActivity;
import com.peldalio.xczyz_app.activity.hd.HdForKqDetailActivity;
import com.peldalio.xczyz_app.activity.hd.HdForKxDetailActivity;
import com.peldalio.xczyz_app.activity.hd.HdForXxsbDetailActivity;
import com.peldalio.xczyz_app.activity.hd.HdForXxsbListActivity;
import com.peldalio.xczyz_app.activity.hd.HdKqListActivity;
import com.peldalio.xczyz_app.activity.hd.HdListActivity;
import com.peldalio.xczyz_app.activity.video.PlayerActivity;
import com.peldalio.xczyz_app.bean.hd.AppHdBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class HdTest extends AppTestBase {

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	/**
	 * Asks the adapter for a new row with no view to recycle, so the row shows the adapter's
	 * current data even when the ListView has not been laid out again since that data changed.
	 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String rowText(ListView lv, int position, int id) {
		return ((TextView) row(lv, position).findViewById(id)).getText().toString();
	}

	private static AppHdBean item(ListView lv, int position) {
		return (AppHdBean) lv.getAdapter().getItem(position);
	}

	@Test
	public void newsListPagesWithTheFooterAndOpensTheNews() throws Exception {
		login("zhangsan");
		HdListActivity hd = start(HdListActivity.class, null);
		ListView lv = list(hd);
		View more = hd.findViewById(R.id.more);
		// The count is always one more than the records: here five records plus one extra row,
		// with the more view shown while a further page is left.
		assertEquals(5 + 1, lv.getAdapter().getCount());
		assertEquals(View.VISIBLE, more.getVisibility());
		// After failThenRetryMore exactly one more record is listed, at position 5, and the more
		// view is gone because no further page is left.
		failThenRetryMore(lv);
		assertEquals(6 + 1, lv.getAdapter().getCount());
		assertEquals(View.GONE, more.getVisibility());
		assertEquals("爱心义卖", item(lv, 5).getTitle());

		clickItem(lv, 0);
		Intent detail = next(hd);
		assertEquals(HdForKxDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1L, (long) ((AppHdBean) detail.getSerializableExtra("bean")).getId());
	}

	@Test
	public void newsDetailShowsPostsWritesAndDeletesOwn() throws Exception {
		login("zhangsan");
		HdForKxDetailActivity kx = start(HdForKxDetailActivity.class, bean(hd(1)));
		WebView web = (WebView) kx.findViewById(R.id.web);
		// The content is loaded as HTML data through loadDataWithBaseURL, not as a URL, so the
		// shadow's last load data is what gets compared.
		assertEquals("<p>清扫社区公共区域。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		ListView lv = list(kx);
		assertEquals(2, lv.getAdapter().getCount());
		// Row 0's delete button is hidden; the row this user posts below, row 2, is the one
		// deleted through its own button.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.del).getVisibility());

		type(kx, R.id.edit, "新快讯");
		click(kx, R.id.send);
		assertEquals(3, table("kx").size());
		lv = list(kx);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("新快讯", rowText(lv, 2, R.id.content));

		row(lv, 2).findViewById(R.id.del).performClick();
		settle();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(2, table("kx").size());

		// the first post's pictures open in the pager
		GridView grid = (GridView) row(lv, 0).findViewById(R.id.grid);
		// Position and id 1 pick the second picture: the pager gets image_index 1 and the whole
		// image_urls array, whose entry 1 is pic2.png.
		grid.performItemClick(null, 1, 1);
		Intent pager = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("image_index", -1));
		assertEquals("pic2.png", pager.getStringArrayExtra("image_urls")[1]);
	}

	/**
	 * Rows of the hd table are read as if in id order from 1, so id 3 reads index 2, while id 0 or
	 * an id past the table's size fails. Jackson 1's ObjectMapper maps the row's columns onto
	 * AppHdBean and, with FAIL_ON_UNKNOWN_PROPERTIES off, skips columns the bean has no property
	 * for.
	 */
	private AppHdBean hd(long id) throws Exception {
		return new org.codehaus.jackson.map.ObjectMapper().configure(
				org.codehaus.jackson.map.DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false).convertValue(
				stub.table("hd").get((int) id - 1), AppHdBean.class);
	}

	@Test
	public void signUpRegistersAndTheListReloads() throws Exception {
		login("zhangsan");
		HdForBmListActivity bm = start(HdForBmListActivity.class, null);
		ListView lv = list(bm);
		failThenRetryMore(lv);
		assertEquals(6 + 1, lv.getAdapter().getCount());
		assertEquals("已报名", rowText(lv, 0, R.id.state));
		assertEquals("未报名", rowText(lv, 3, R.id.state));
		clickItem(lv, 3);
		Intent it = next(bm);
		HdForBmDetailActivity detail = start(HdForBmDetailActivity.class, it.getExtras());
		Button cz = (Button) detail.findViewById(R.id.cz);
		assertEquals("我要报名", cz.getText().toString());
		click(detail, R.id.cz);
		assertEquals("报名成功！", toast());
		assertEquals(5, table("registration").size());
		assertEquals(HdForBmListActivity.SUCCESS, shadowOf(detail).getResultCode());

		// The detail's result reaches the list only through receiveResult, paired with the intent
		// the list started; after layout and settle() the reloaded row 3 shows as signed up.
		shadowOf(bm).receiveResult(it, HdForBmListActivity.SUCCESS, shadowOf(detail).getResultIntent());
		layout(list(bm));
		settle();
		assertEquals("已报名", rowText(list(bm), 3, R.id.state));
	}

	/** an NV21 preview frame that shows the QR code of text */
	private static byte[] frame(String text, int size) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		// NV21 holds a full-size Y plane followed by a half-size interleaved VU plane, so a size
		// of 200 gives 40000 + 20000 = 60000 bytes.
		byte[] data = new byte[size * size * 3 / 2];
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++) data[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
		return data;
	}

	/**
	 * Needs the camera permission already granted, since without it CaptureActivity leaves its
	 * camera field null; the attendance test grants it before calling this.
	 */
	private static String scan(String text) throws Exception {
		org.robolectric.android.controller.ActivityController<CaptureActivity> c =
				Robolectric.buildActivity(CaptureActivity.class).setup();
		Camera camera = ReflectionHelpers.getField(c.get(), "camera");
		Camera.Parameters params = camera.getParameters();
		params.setPreviewSize(200, 200);
		camera.setParameters(params);
		// An all-zero frame of the same 60000 bytes holds no code, so the screen stays open; only
		// the QR frame makes it finish with the decoded text under result.
		shadowOf(camera).invokePreviewCallback(new byte[200 * 300]);
		assertTrue(!c.get().isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(text, 200));
		assertTrue(c.get().isFinishing());
		return shadowOf(c.get()).getResultIntent().getStringExtra("result");
	}

	/** zhangsan signs up for three more activities, so that his lists get a second page */
	private void threeMoreSignUps() {
		// Adds rows with ids 14 to 16 for activities 4 to 6 and userid 1, the id zhangsan logs in
		// with. Each Map.of is copied into a HashMap because Map.of maps are immutable.
		for (int hd = 4; hd <= 6; hd++) {
			table("registration").add(new java.util.HashMap<String, Object>(java.util.Map.of("id", 10 + hd, "hdid", hd, "userid", 1)));
		}
	}

	@Test
	public void attendanceStartsFromTheActivitysQrCode() throws Exception {
		login("zhangsan");
		threeMoreSignUps();
		HdKqListActivity kq = start(HdKqListActivity.class, null);
		ListView lv = list(kq);
		assertEquals(5, lv.getAdapter().getCount() - 1);
		failThenRetryMore(lv);
		assertEquals(6, lv.getAdapter().getCount() - 1);
		// Row 2, opened next, offers 开始考勤 on its button, and its state only reads 考勤中 once a scan
		// is accepted.
		assertEquals("已考勤", rowText(lv, 0, R.id.state));
		assertEquals("考勤中", rowText(lv, 1, R.id.state));
		clickItem(lv, 2);
		Intent it = next(kq);
		HdForKqDetailActivity detail = start(HdForKqDetailActivity.class, it.getExtras());
		assertEquals("开始考勤", text(detail, R.id.cz));
		click(detail, R.id.cz);
		Intent scanIntent = next(detail);
		assertEquals(CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());

		// without the camera permission the scan screen asks for it, and closes when refused
		CaptureActivity ask = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		assertEquals(Manifest.permission.CAMERA, shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
		// Without the permission no camera is opened, and a denied answer to request 0 makes the
		// screen finish.
		assertEquals(null, ReflectionHelpers.getField(ask, "camera"));
		ask.onRequestPermissionsResult(0, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(ask.isFinishing());
		// Granted before scan() runs, so the CaptureActivity built there opens its camera.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

		// scan() decodes a real QR frame: the text 1 is refused as not this activity's, while 3 is
		// accepted, adds a kq row and sets SUCCESS.
		shadowOf(detail).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("result", scan("1")));
		settle();
		assertEquals("二维码信息与此活动不符！", toast());
		shadowOf(detail).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("result", scan("3")));
		settle();
		assertEquals(4, table("kq").size());
		assertEquals(HdKqListActivity.SUCCESS, shadowOf(detail).getResultCode());
		shadowOf(kq).receiveResult(it, HdKqListActivity.SUCCESS, shadowOf(detail).getResultIntent());
		layout(list(kq));
		settle();
		assertEquals("考勤中", rowText(list(kq), 2, R.id.state));
	}

	@Test
	public void reportsSendDeleteOwnAndPlayTheVideo() throws Exception {
		login("zhangsan");
		threeMoreSignUps();
		HdForXxsbListActivity xxsb = start(HdForXxsbListActivity.class, null);
		failThenRetryMore(list(xxsb));
		assertEquals(6 + 1, list(xxsb).getAdapter().getCount());
		clickItem(list(xxsb), 0);
		HdForXxsbDetailActivity detail = start(HdForXxsbDetailActivity.class, next(xxsb).getExtras());
		ListView lv = list(detail);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.video).getVisibility());

		row(lv, 0).findViewById(R.id.video).performClick();
		Intent play = next(detail);
		assertEquals("video1.mp4", play.getStringExtra("text"));
		PlayerActivity player = start(PlayerActivity.class, play.getExtras());
		// The player loads a playVideo URL on the app's base URL in a WebView. The file itself is
		// served by the getFile action, whose parameter is spelled filepath in lower case, and is
		// fetched here over real HTTP.
		assertEquals(ApplicationData.URL + "/appHd.xp?action=playVideo&filePath=video1.mp4",
				shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
		java.net.HttpURLConnection video = (java.net.HttpURLConnection) new java.net.URL(
				ApplicationData.URL + "/appHd.xp?action=getFile&filepath=video1.mp4").openConnection();
		assertEquals(200, video.getResponseCode());
		assertEquals("video/mp4", video.getContentType());

		type(detail, R.id.edit, "新上报");
		click(detail, R.id.send);
		assertEquals(3, list(detail).getAdapter().getCount());
		row(list(detail), 1).findViewById(R.id.del).performClick();
		settle();
		assertEquals(2, table("xxsb").size());
		assertEquals(2, list(detail).getAdapter().getCount());
	}
}
