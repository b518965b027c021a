/*
 * Adapts AppHdBean items into rows with a title, a "begin ~ end" time span and an optional state
 * label. The protected getState hook sets that label. This class returns null, which hides the
 * label, and subclasses return their own text. Each row caches its child views in a holder in the
 * view's tag.
 */
package com.peldalio.xczyz_app.adapter.hd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.hd.AppHdBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 活动列表：标题和活动时间
 */
public class HdAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AppHdBean> menus;
	/**
	 * One date format is shared by all rows and used for both ends of the time span.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public HdAdapter(Context c, List<AppHdBean> menus) {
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

	/**
	 * 行右侧显示的状态，null不显示
	 */
	protected String getState(AppHdBean info) {
		return null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hd, null);
			holder = new GridHolder();
			holder.bt = (TextView) convertView.findViewById(R.id.bt);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		AppHdBean info = menus.get(position);
		holder.bt.setText(info.getTitle());
		holder.time.setText(df.format(info.getBegintime()) + " ~ " + df.format(info.getEndtime()));
		String state = getState(info);
		// Visibility is set on every bind, because a recycled row may have had its label visible
		// or hidden from an earlier item.
		holder.state.setText(state);
		holder.state.setVisibility(state == null ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private class GridHolder {
		private TextView bt, time, state;
	}
}
