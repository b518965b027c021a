/*
 * Adapts a list of AppDeptBean into rows that show only each item's name. Item ids are list
 * positions.
 */
package com.peldalio.xczyz_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.AppDeptBean;

import java.util.List;

/**
 * 服务队名称列表
 */
public class FwdAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AppDeptBean> menus;

	public FwdAdapter(Context c, List<AppDeptBean> menus) {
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
		// The inflated root of item_fwd is cast straight to TextView, so that layout's root must
		// be a TextView.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_fwd, null);
		}
		((TextView) convertView).setText(menus.get(position).getName());
		return convertView;
	}
}
