/*
 * Shows one server image full screen and closes when it is tapped. onCreate reads the image path
 * from the starting intent and builds the download URL from ApplicationData.URL. Universal Image
 * Loader then fetches the image in the background, showing a loading drawable while it waits and
 * an error drawable on failure. The image is cached in memory and on disk.
 */
package com.peldalio.xczyz_app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

/**
 * 说明：图片显示Activity
 */
public class ImgActivity extends ForwardActivity {
	private ImageView img ;
	private String imgUrl ;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysExitUtil.activityList.add(this);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_image);
		// The starting intent must carry an "imgUrl" extra. If it has no extras bundle,
		// getExtras() returns null and onCreate throws.
		imgUrl = getIntent().getExtras().getString("imgUrl");
		// img is not assigned anywhere in this class, so this line relies on the Reflex call above
		// having set it. Moving it before that call would use a null field.
		img.setOnClickListener(btnLis);
		
		//图片异步下载加载器
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_product_loading)			// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.bg_product_error)	// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.bg_product_error)		// 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)								// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)									// 设置下载的图片是否缓存在SD卡中
		.resetViewBeforeLoading(true)						// 设置图片在下载前是否重置，复位
		.bitmapConfig(Bitmap.Config.RGB_565)			// 设置图片的解码类型
		.build();
		// The path is appended as is, so an imgUrl of "a/b.jpg" requests URL +
		// "/appHd.xp?action=getFile&filepath=a/b.jpg".
		imageLoader.displayImage(ApplicationData.URL+"/appHd.xp?action=getFile&filepath="+imgUrl, img, options, new SimpleImageLoadingListener() {
			public void onLoadingComplete(Bitmap loadedImage) {
				}
			});
		
	}
	
	/**
	 * Any tap on the image finishes the activity and returns to the caller.
	 */
	private View.OnClickListener btnLis = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
