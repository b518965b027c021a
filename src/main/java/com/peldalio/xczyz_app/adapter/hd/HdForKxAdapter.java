/*
 * Binds comment-style entries into list rows, using a view holder: user name, text, time, an
 * optional image grid and a delete link. The delete link is shown only on entries whose user id
 * matches ApplicationData.user. Tapping it passes that entry to the registered AdapterListener.
 * deleteByIndex removes entries by id from menus and refreshes the list. Tapping an image in a
 * row's grid opens ImagePagerActivity on all of that entry's image URLs, starting at the tapped
 * one.
 */
package com.peldalio.xczyz_app.adapter.hd;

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
import com.peldalio.xczyz_app.bean.hd.AppHdKxBean;
import com.peldalio.xczyz_app.util.ApplicationData;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public class HdForKxAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list passed in is kept as is, not copied, so addItem and deleteByIndex also change the
	 * caller's list.
	 */
	private List<AppHdKxBean> menus;
	private LayoutInflater mInflater;
	private GridImageAdapter adapter;
	/**
	 * One formatter, reused for every row, that prints times to the minute.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public HdForKxAdapter(Context c, List<AppHdKxBean> menus) {
		this.context = c;
		this.menus = menus;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	//声明点击删除接口对象
	private AdapterListener adapterListener;
	
	public AdapterListener getAdapterListener() {
		return adapterListener;
	}
	
	/**
	 * Without a listener, taps on the delete link do nothing.
	 */
	public void setHdkxAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}
	
	//点击删除接口
	public static interface AdapterListener {
		public void clickItem(AppHdKxBean usr);
	}
	
	/**
	 * Removes every entry with this id, not just the first, and calls notifyDataSetChanged after
	 * each removal. An id with no match changes nothing. Iterator.remove lets entries be dropped
	 * during the loop without a ConcurrentModificationException.
	 */
	public void deleteByIndex(long id) {
		 for(Iterator<AppHdKxBean> iter = menus.iterator();iter.hasNext();){
			 AppHdKxBean appHdKxBean = iter.next();  
	        if(id == appHdKxBean.getId()) {
	        	iter.remove();
		        notifyDataSetChanged();
	        } 
		 }
	}
	
	public void addItem(AppHdKxBean menu) {
		menus.add(menu);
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
		// The row position doubles as its id, so ids shift when earlier entries are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		// A new row is inflated once and its child views cached in a GridHolder tag. Recycled rows
		// reuse the tag instead of looking the views up again.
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
		// 每次绑定时重设，使回收的行删除的是当前项
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapterListener != null) {
					adapterListener.clickItem(menus.get(position));
				}
			}
		});
		final AppHdKxBean info = menus.get(position);
		if (info != null) {
			holder.username.setText(info.getUsername());
			holder.content.setText(info.getContent());
			holder.time.setText(df.format(info.getCreatetime()));
			// Comparing longValue() results avoids comparing two boxed objects by reference. The
			// delete link shows only on the current user's own entries.
			if (ApplicationData.user.getId().longValue() == info.getUserid().longValue()) {
				holder.del.setVisibility(View.VISIBLE);
			} else {
				holder.del.setVisibility(View.GONE);
			}
			if (info.getImgInfoList() != null && info.getImgInfoList().size() > 0) {
				holder.grid.setVisibility(View.VISIBLE);
				// A fresh GridImageAdapter is built on every bind. The adapter field ends up
				// holding only the one for the row bound last.
				adapter = new GridImageAdapter(context,info.getImgInfoList());
				holder.grid.setAdapter(adapter);
				holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						if (info.getImgInfoList() != null && info.getImgInfoList().size() > 0) {
							String[] urls = new String[info.getImgInfoList().size()];
							for(int i=0;i<info.getImgInfoList().size();i++) {
								urls[i] = info.getImgInfoList().get(i).getImgurl();
							}
							Intent intent = new Intent(context, ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							// FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity,
							// for example an application context.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

	private class GridHolder {
		private TextView username;
		private TextView content;
		private TextView time;
		private TextView del;
		private GridView grid;
	}
}
