/*
 * Adapts MenuBean entries into grid cells that each hold an icon and a label. A view holder stored
 * in each cell's tag avoids repeated findViewById calls when cells are recycled.
 */
package com.peldalio.xczyz_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.MenuBean;

import java.util.List;

/**
 * 首页菜单：图标在上，名称在下
 */
public class GridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MenuBean> menus;

	public GridAdapter(Context c, List<MenuBean> menus) {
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
		// A new cell gets a holder stored in its tag, and a recycled cell gets its holder back
		// from the tag. Lookups happen once per cell.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_menu, null);
			holder = new GridHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		MenuBean menu = menus.get(position);
		// The icon is a drawable resource id stored in the MenuBean.
		holder.icon.setImageResource(menu.getIcon());
		holder.name.setText(menu.getName());
		return convertView;
	}

	/**
	 * Caches the two child views of one cell.
	 */
	private class GridHolder {
		private ImageView icon;
		private TextView name;
	}
}
