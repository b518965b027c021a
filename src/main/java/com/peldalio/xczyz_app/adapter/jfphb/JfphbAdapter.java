/*
 * Binds AppUserBean entries to item_jfphb_detail rows with true name, department name and the bare
 * integral value. It uses the same holder-in-tag recycling as the other adapters here: inflate and
 * cache the three TextViews once, then reuse the cached holder for recycled views. The list is
 * held by reference, so edits by its owner need notifyDataSetChanged before they appear.
 */
package com.peldalio.xczyz_app.adapter.jfphb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.AppUserBean;

import java.util.List;

public class JfphbAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<AppUserBean> menus;

	public JfphbAdapter(Context c, List<AppUserBean> menus) {
		this.context = c;
		this.menus = menus;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return menus.size();
	}

	public Object getItem(int position) {
		return menus.get(position);
	}

	public long getItemId(int position) {
		// Position doubles as the row id, so ids are not stable across list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_jfphb_detail, null);
			holder = new GridHolder();
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.deptName = (TextView) convertView.findViewById(R.id.deptName);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		AppUserBean info = menus.get(position);
		if(info!=null){
			// This differs from the count adapter only in having no suffix: a null integral shows
			// 0, and an integral of 35 becomes "35" by string concatenation.
			String numStr="0";
			if(info.getIntegral()!=null){
				numStr=""+info.getIntegral();
			}
			holder.username.setText(info.getTruename());
			holder.deptName.setText(info.getDeptName());
			holder.num.setText(numStr);
		}
		return convertView;
	}

	private class GridHolder {
		private TextView username,num,deptName;
	}
}
