/*
 * Starts the two picture viewers directly with their extras: ImagePagerActivity with a URL array
 * and a start index, and ImgActivity with one URL.
 */
package com.peldalio.xczyz_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Gallery;

import com.peldalio.xczyz_app.activity.ImagePagerActivity;
import com.peldalio.xczyz_app.activity.ImgActivity;
import com.peldalio.xczyz_app.activity.R;

import org.junit.Test;

public class PictureTest extends AppTestBase {

	@Test
	public void pagerOpensAtTheTappedPictureAndPages() throws Exception {
		Bundle b = new Bundle();
		b.putStringArray("image_urls", new String[] { "pic1.png", "pic2.png" });
		b.putInt("image_index", 1);
		ImagePagerActivity pager = start(ImagePagerActivity.class, b);
		Gallery gallery = (Gallery) pager.findViewById(R.id.pager);
		// image_index 1 selects pic2.png, and the indicator shows the 1-based position over the
		// total, 2/2.
		assertEquals("pic2.png", gallery.getSelectedItem());
		assertEquals("2/2", text(pager, R.id.indicator));
		// The selected picture's view is as wide as the gallery and wider than zero, so one
		// picture fills the gallery's width.
		assertEquals(gallery.getWidth(), gallery.getSelectedView().getWidth());
		assertTrue(gallery.getSelectedView().getWidth() > 0);
		gallery.setSelection(0);
		assertEquals("1/2", text(pager, R.id.indicator));
	}

	@Test
	public void onePictureByIntentClosesOnTap() throws Exception {
		Bundle b = new Bundle();
		b.putString("imgUrl", "pic1.png");
		ImgActivity img = start(ImgActivity.class, b);
		click(img, R.id.img);
		assertTrue(img.isFinishing());
	}
}
