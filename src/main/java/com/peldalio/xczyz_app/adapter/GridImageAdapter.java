/*
 * Shows a grid of post images, loading each through Universal Image Loader from the server. The
 * static displayImage method is shared with other screens. It turns a stored server path into a
 * download URL and applies one shared option set, which covers placeholders, caching and bitmap
 * format.
 */
package com.peldalio.xczyz_app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.AppImgInfoBean;
import com.peldalio.xczyz_app.util.ApplicationData;

import java.util.List;

/**
 * 帖子的图片九宫格，图片从服务器异步加载
 */
public class GridImageAdapter extends BaseAdapter {
	/**
	 * The stub image shows while loading, and the error image shows for an empty URI or a failed
	 * load. Images are cached in memory and on disk.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_product_loading)
			.showImageForEmptyUri(R.drawable.bg_product_error)
			.showImageOnFail(R.drawable.bg_product_error)
			.cacheInMemory(true).cacheOnDisc(true)
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private LayoutInflater mInflater;
	private List<AppImgInfoBean> list;

	public GridImageAdapter(Context c, List<AppImgInfoBean> list) {
		this.list = list;
		mInflater = LayoutInflater.from(c);
	}

	/**
	 * 按服务器上的路径加载图片
	 */
	public static void displayImage(String imgurl, ImageView view) {
		// The path is appended to a fixed request. For example, "a/b.jpg" becomes the base URL
		// followed by "/appHd.xp?action=getFile&filepath=a/b.jpg".
		ImageLoader.getInstance().displayImage(
				ApplicationData.URL + "/appHd.xp?action=getFile&filepath=" + imgurl, view, options);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and false applies the grid's layout params without
			// attaching the view. The root of item_grid_image must be an ImageView.
			convertView = mInflater.inflate(R.layout.item_grid_image, parent, false);
		}
		displayImage(list.get(position).getImgurl(), (ImageView) convertView);
		return convertView;
	}
}
