/*
 * Feeds a list of AppUserBean entries to an Android list widget, one item_numphb_detail row each,
 * showing true name, department name and the integral value followed by 次. getView inflates a row
 * only when no recycled view is offered, keeps its three TextViews in a GridHolder stored as the
 * view tag, and rebinds that holder on later calls. The list is held by reference, so changes to
 * it show only after notifyDataSetChanged.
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

public class JNumphbAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<AppUserBean> menus;

	public JNumphbAdapter(Context c, List<AppUserBean> menus) {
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
		// The id is just the position, so it shifts whenever the list is reordered or shortened.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_numphb_detail, null);
			holder = new GridHolder();
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.deptName = (TextView) convertView.findViewById(R.id.deptName);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		AppUserBean info = menus.get(position);
		// A null entry leaves the row untouched, so a recycled view keeps the text of whatever it
		// showed before.
		if(info!=null){
			// A null integral shows as 0次; an integral of 12 shows as 12次.
			String numStr="0次";
			if(info.getIntegral()!=null){
				numStr=info.getIntegral()+"次";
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
