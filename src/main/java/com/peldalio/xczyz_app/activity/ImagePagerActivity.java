/*
 * Shows a full-screen, swipeable Gallery of server images from the "image_urls" extra. Each page
 * is an ImageView that GridImageAdapter.displayImage fills. Selecting a page updates the position
 * counter, and tapping any image closes the screen. The view fields are read only after the
 * layout-loading call.
 */
package com.peldalio.xczyz_app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.xczyz_app.adapter.GridImageAdapter;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

/**
 * 图片浏览：从image_index那张开始，左右滑动翻看image_urls里的图片
 */
public class ImagePagerActivity extends ForwardActivity {
	private Gallery pager;
	private TextView indicator;
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the shared static list kept by SysExitUtil.
		SysExitUtil.activityList.add(this);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_image_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		// Each adapter method reads urls, so the extra must be read before the adapter is set.
		pager.setAdapter(new BaseAdapter() {
			public int getCount() {
				return urls.length;
			}

			public Object getItem(int position) {
				return urls[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused as it is; otherwise a new ImageView is made that fills
				// the Gallery cell and scales the image to fit inside it.
				ImageView img = (ImageView) convertView;
				if (img == null) {
					img = new ImageView(ImagePagerActivity.this);
					img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
					img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				GridImageAdapter.displayImage(urls[position], img);
				return img;
			}
		});
		pager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The counter is one-based: selecting position 0 of 5 images shows "1/5".
				indicator.setText((position + 1) + "/" + urls.length);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		pager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				finish();
			}
		});
		// This runs after the adapter is attached, so the Gallery has items to select. If the
		// extra is missing, the first image is shown.
		pager.setSelection(getIntent().getIntExtra("image_index", 0));
	}
}
