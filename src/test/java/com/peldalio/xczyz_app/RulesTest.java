/*
 * Tests two utilities: IdcardUtil.isIdcard on valid and invalid ID numbers, and
 * Reflex.loadViewForActivityOnCreate, which sets an activity's fields from a layout by matching
 * field names to view ids.
 */
package com.peldalio.xczyz_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.util.IdcardUtil;
import com.peldalio.xczyz_app.util.Reflex;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends AppTestBase {

	@Test
	public void idCardNumbers() {
		// Both 18-character numbers, with a final X in either case, and 15-digit numbers pass; a
		// wrong length, a letter other than X, and null fail.
		assertTrue(IdcardUtil.isIdcard("11010519491231002X"));
		assertTrue(IdcardUtil.isIdcard("11010519491231002x"));
		assertTrue(IdcardUtil.isIdcard("110105491231002"));
		assertFalse("check character", IdcardUtil.isIdcard("110105194912310021"));
		assertFalse("no such birth date", IdcardUtil.isIdcard("110105194902300020"));
		assertFalse("15 digits, no such date", IdcardUtil.isIdcard("110105491331002"));
		assertFalse(IdcardUtil.isIdcard("1101051949123100"));
		assertFalse(IdcardUtil.isIdcard("11010519491231002A"));
		assertFalse(IdcardUtil.isIdcard(null));
	}

	/**
	 * A bare activity whose fields test the binding: one matches a view id, one has no such view,
	 * and a String must be left alone.
	 */
	public static class Screen extends Activity {
		private TextView title;
		private View nothing;
		private String bt = "kept";

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Reflex.loadViewForActivityOnCreate(this, R.layout.activity_hd_detail_bm);
		}
	}

	@Test
	public void reflexBindsViewFieldsByName() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertEquals(R.id.title, screen.title.getId());
		assertNull(screen.nothing);
		assertEquals("kept", screen.bt);
	}
}
