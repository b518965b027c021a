/*
 * Lists comments as item_lypl_detail rows with author, text, time, an optional image grid, and a
 * delete button shown only on the signed-in user's own comments. A tap on delete does not remove
 * anything here; it hands the row's bean to the registered AdapterListener. Rows change only
 * through addItem, deleteByIndex or the shared list itself, and both methods notify the widget.
 * Tapping a thumbnail opens ImagePagerActivity with every image URL of that comment and the tapped
 * index.
 */
package com.peldalio.xczyz_app.adapter.lypl;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.ImagePagerActivity;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.adapter.GridImageAdapter;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggCommentBean;
import com.peldalio.xczyz_app.util.ApplicationData;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public class LyplAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<AppXxggCommentBean> menus;
	/**
	 * Only the adapter from the latest bind is kept here; each grid still holds its own instance.
	 */
	private GridImageAdapter adapter;
	private AdapterListener adapterListener;
	/**
	 * One formatter is shared by every row's lysj time.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public LyplAdapter(Context c, List<AppXxggCommentBean> menus) {
		this.context = c;
		this.menus = menus;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AdapterListener getAdapterListener() {
		return adapterListener;
	}

	public void setLyplAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	/**
	 * Called when a row's delete button is tapped, with the bean at that row.
	 */
	public interface AdapterListener {
		public void clickItem(AppXxggCommentBean appXxggCommentBean);
	}

	/**
	 * Matches on the bean id, not on list position, and removes every bean with that id. It calls
	 * notifyDataSetChanged after each removal, and Iterator.remove keeps the loop valid while
	 * deleting. Every bean needs a non-null id.
	 */
	public void deleteByIndex(long id) {
		Iterator<AppXxggCommentBean> iterator = menus.iterator();
		while (iterator.hasNext()) {
			AppXxggCommentBean appXxggCommentBean = iterator.next();
			if (appXxggCommentBean.getId().longValue() == id) {
				iterator.remove();
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Appends to the end, so the new comment appears as the last row.
	 */
	public void addItem(AppXxggCommentBean bean) {
		menus.add(bean);
		notifyDataSetChanged();
	}

	public int getCount() {
		return menus.size();
	}

	public Object getItem(int position) {
		return menus.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lypl_detail, null);
			holder = new GridHolder();
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.del = (TextView) convertView.findViewById(R.id.del);
			holder.grid = (GridView) convertView.findViewById(R.id.grid);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// bound on every call so a recycled row deletes its current item
		holder.del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// position is read at tap time against the current list; with no listener set, the
				// tap does nothing.
				if (adapterListener != null)
					adapterListener.clickItem(menus.get(position));
			}
		});
		final AppXxggCommentBean info = menus.get(position);
		if (info != null) {
			holder.username.setText(info.getTruename());
			holder.content.setText(info.getContent());
			holder.time.setText(df.format(info.getLysj()));
			// Compares the logged-in user's id with the comment's userid, and both must be
			// non-null. Both branches set visibility because a recycled row keeps the previous
			// setting.
			if (ApplicationData.user.getId().longValue()==info.getUserid().longValue()) {
				holder.del.setVisibility(View.VISIBLE);
			} else {
				holder.del.setVisibility(View.GONE);
			}
			if (info.getImgInfoList() != null
					&& info.getImgInfoList().size() > 0) {
				holder.grid.setVisibility(View.VISIBLE);
				// A fresh GridImageAdapter is built per bind, so a recycled grid never keeps
				// another comment's images.
				adapter = new GridImageAdapter(context, info.getImgInfoList());
				holder.grid.setAdapter(adapter);
				holder.grid
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							// This position is the tapped thumbnail inside the grid, and it
							// shadows the row position.
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (info.getImgInfoList() != null
										&& info.getImgInfoList().size() > 0) {
									String[] urls = new String[info
											.getImgInfoList().size()];
									// URLs are copied in list order, so the index stays aligned:
									// with three images and the second tapped, the array has three
									// entries and image_index is 1.
									for (int i = 0; i < info.getImgInfoList()
											.size(); i++) {
										urls[i] = info.getImgInfoList().get(i).getImgurl();
									}
									// FLAG_ACTIVITY_NEW_TASK lets startActivity work from this
									// context even when it is not an Activity.
									Intent intent = new Intent(context,
											ImagePagerActivity.class);
									// 设置图片列表path和位置position
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra(
											"image_urls",
											urls);
									intent.putExtra(
											"image_index",
											position);
									context.startActivity(intent);

								}
							}
						});
			}else{
				// The grid is hidden when there are no images, so a recycled row does not show the
				// previous comment's thumbnails.
				holder.grid.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class GridHolder {
		private TextView username, content, time, del;
		private GridView grid;
	}
}
