/*
 * Adapts a shared list of sign-in records to list rows for the training-record screen. getView
 * inflates or reuses a row and fills in the name, the text and the creation time. It shows the del
 * view only on the current user's own entries, and shows an image grid, when images exist, that
 * opens ImagePagerActivity. deleteByIndex and addItem change the same list that getView reads and
 * refresh the list after each change. Taps on del go to the AdapterListener set through
 * setPxjlAdapterListener.
 */
package com.peldalio.xczyz_app.adapter.pxjl;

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
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlSignBean;
import com.peldalio.xczyz_app.util.ApplicationData;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

/**
 * 培训记录-签到
 * 
 * 
 */
public class PxjlplAdapter extends BaseAdapter {
	/**
	 * Kept for building image grids and starting the image viewer, so it must outlive the rows.
	 */
	private Context context;
	/**
	 * Replaced on every bind that has images, so it only holds the grid adapter of the row bound
	 * last.
	 */
	private GridImageAdapter adapter;
	private AdapterListener adapterListener;
	/**
	 * The caller's list is stored as given, not copied, so addItem and deleteByIndex also change
	 * the caller's list.
	 */
	private List<AppPxjlSignBean> menus;
	/**
	 * Gives minute precision, so seconds in createtime are dropped from the shown time.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	private LayoutInflater mInflater;

	public PxjlplAdapter(Context c, List<AppPxjlSignBean> menus) {
		this.context = c;
		this.menus = menus;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AdapterListener getAdapterListener() {
		return adapterListener;
	}

	public void setPxjlAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	/**
	 * Matches on the bean id, not the list position. Every entry with that id is removed and the
	 * list is refreshed after each removal. With no match, nothing changes.
	 */
	public void deleteByIndex(long id) {
		Iterator<AppPxjlSignBean> iterator = menus.iterator();
		while (iterator.hasNext()) {
			AppPxjlSignBean appPxjlplBean = iterator.next();
			if (id == appPxjlplBean.getId()) {
				iterator.remove();
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Appends to the end of the list, so the new row shows up last.
	 */
	public void addItem(AppPxjlSignBean bean) {
		menus.add(bean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it shifts after a deletion and does not stay with an
		// entry.
		return position;
	}

	/**
	 * Receives the entry whose del view was tapped. The adapter calls it and never removes
	 * anything by itself.
	 */
	public interface AdapterListener {
		public void clickItem(AppPxjlSignBean info);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		// Only new rows are inflated and looked up. Reused rows get their views back from the tag
		// set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hd_kx_detail, null);
			holder = new GridHolder();
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.del = (TextView) convertView.findViewById(R.id.del);
			holder.grid = (GridView) convertView.findViewById(R.id.grid);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// 每次绑定时重设，保证回收复用的视图指向当前位置
		holder.del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing.
				if (adapterListener != null)
					adapterListener.clickItem(menus.get(position));
			}
		});
		final AppPxjlSignBean info = menus.get(position);
		if (info != null) {
			holder.username.setText(info.getUsername());
			holder.content.setText(info.getContent());
			holder.time.setText(df.format(info.getCreatetime()));
			// Both branches set visibility because a reused row keeps the visibility of the entry
			// it showed before.
			if(ApplicationData.user.getId().longValue() == info.getUserid()){
				holder.del.setVisibility(View.VISIBLE);
			}else{
				holder.del.setVisibility(View.GONE);
			}
			// A null or empty image list hides the grid, so a reused row does not show the images
			// of an earlier entry.
			if (info.getImgInfoList() != null && info.getImgInfoList().size() > 0) {
				holder.grid.setVisibility(View.VISIBLE);
				adapter = new GridImageAdapter(context, info.getImgInfoList());
				holder.grid.setAdapter(adapter);
				holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Here position is the tapped grid cell, not the row, because the inner
						// parameter hides the outer one. With three images and the second one
						// tapped, urls has length 3 and image_index is 1.
						if (info.getImgInfoList() != null && info.getImgInfoList().size() > 0) {
							String[] urls = new String[info.getImgInfoList().size()];
							for (int i = 0; i < info.getImgInfoList().size(); i++)
								urls[i] = info.getImgInfoList().get(i).getImgurl();
							// 启动图片浏览器
							Intent intent = new Intent(context, ImagePagerActivity.class);
							// Android needs this flag to start an activity from a context that is
							// not an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", position);
							context.startActivity(intent);
						}
					}
				});
			} else {
				holder.grid.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views on the row's tag, so reused rows skip findViewById.
	 */
	private class GridHolder {
		private TextView username;
		private TextView content;
		private TextView time;
		private TextView del;
		private GridView grid;
	}
}
