/*
 * Adapts AppXxggBean items into rows with a title and a publish time. Each row caches its two text
 * views in a holder in its tag.
 */
package com.peldalio.xczyz_app.adapter.xxgg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 公告列表：标题和发布时间
 */
public class XxggAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AppXxggBean> menus;
	/**
	 * Every row uses this one shared format, which shows time to the minute.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public XxggAdapter(Context c, List<AppXxggBean> menus) {
		this.menus = menus;
		mInflater = LayoutInflater.from(c);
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
			convertView = mInflater.inflate(R.layout.item_xxgg, null);
			holder = new GridHolder();
			holder.bt = (TextView) convertView.findViewById(R.id.bt);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		AppXxggBean info = menus.get(position);
		holder.bt.setText(info.getTitle());
		// fbsj is the time value formatted for the row; this adapter shows no other date.
		holder.time.setText(df.format(info.getFbsj()));
		return convertView;
	}

	private class GridHolder {
		private TextView bt, time;
	}
}
