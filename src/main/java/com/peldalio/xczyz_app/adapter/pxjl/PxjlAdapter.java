/*
 * Adapts AppPxjlBean items into rows showing the title, the creation time and the author name.
 * Entries can be removed by id. A holder cached in each row's tag avoids repeated view lookups.
 */
package com.peldalio.xczyz_app.adapter.pxjl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlBean;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

/**
 * 培训交流列表：标题、发布人和时间
 */
public class PxjlAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AppPxjlBean> menus;
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public PxjlAdapter(Context c, List<AppPxjlBean> menus) {
		this.menus = menus;
		mInflater = LayoutInflater.from(c);
	}

	/**
	 * 删除id相同的记录
	 */
	public void deleteByIndex(long id) {
		// The whole list is scanned, so every entry with a matching id is removed. The iterator's
		// remove avoids concurrent modification, and the list is refreshed after each removal. No
		// match leaves the list unchanged.
		for (Iterator<AppPxjlBean> iter = menus.iterator(); iter.hasNext();) {
			if (id == iter.next().getId()) {
				iter.remove();
				notifyDataSetChanged();
			}
		}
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

	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_pxjl, null);
			holder = new GridHolder();
			holder.bt = (TextView) convertView.findViewById(R.id.bt);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		AppPxjlBean info = menus.get(position);
		holder.bt.setText(info.getTitle());
		holder.time.setText(df.format(info.getCreatetime()));
		// The third text view shows the author's name, not a status.
		holder.state.setText(info.getUsername());
		return convertView;
	}

	private class GridHolder {
		private TextView bt, time, state;
	}
}
