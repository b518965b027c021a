/*
 * Checks MainActivity's home grid of nine entries, and that an entry needing a login goes through
 * LoginActivity until a user is logged in.
 */
package com.peldalio.xczyz_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.peldalio.xczyz_app.activity.LoginActivity;
import com.peldalio.xczyz_app.activity.MainActivity;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.activity.hd.HdKqListActivity;
import com.peldalio.xczyz_app.bean.MenuBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

	@Test
	public void homeEntryOpensLoginFirstThenTheScreen() throws Exception {
		// With the version table's row at index 1 removed, startup shows no dialog.
		table("version").remove(1);
		MainActivity main = start(MainActivity.class, null);
		GridView grid = (GridView) main.findViewById(R.id.grid);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("活动考勤", ((MenuBean) grid.getAdapter().getItem(0)).getName());
		assertNull(ShadowDialog.getLatestDialog());

		// Before login, the first entry opens LoginActivity carrying its target class under
		// intentActivity, the same key LoginTest passes; after login the same click opens the
		// target directly.
		grid.performItemClick(null, 0, 0);
		Intent intent = next(main);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(HdKqListActivity.class, intent.getSerializableExtra("intentActivity"));

		login("zhangsan");
		grid.performItemClick(null, 0, 0);
		assertEquals(HdKqListActivity.class.getName(), next(main).getComponent().getClassName());
		assertTrue(text(main, R.id.tab_gwc).length() > 0);
	}
}
