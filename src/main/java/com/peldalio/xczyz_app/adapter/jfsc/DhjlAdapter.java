/*
 * Shows trading records as activity_grzx_dhjl__item rows with the receive password, the order
 * uuid, the pay time, and colour-coded pay and receive states. Rows are recycled through a
 * GridHolder kept in the view tag. Each bind maps two numeric flags to a label and a text colour
 * through nested conditionals. The text chain and the colour chain for a flag test the same values
 * in the same order, so they must be changed together.
 */
package com.peldalio.xczyz_app.adapter.jfsc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.bean.trading.AppTradingBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class DhjlAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<AppTradingBean> menus;

	public DhjlAdapter(Context c, List<AppTradingBean> menus) {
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			// Inflated only for a fresh row; recycled views reuse the holder found in their tag.
			convertView = mInflater.inflate(R.layout.activity_grzx_dhjl__item, null);
			holder = new GridHolder();
			holder.zfmm = (TextView) convertView.findViewById(R.id.zfmm);
			holder.ddh = (TextView) convertView.findViewById(R.id.ddh);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.zfzt = (TextView) convertView.findViewById(R.id.zfzt);
			holder.lqzt = (TextView) convertView.findViewById(R.id.lqzt);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		AppTradingBean info = menus.get(position);
		if(info!=null){
			holder.zfmm.setText("支付密码："+info.getReceivepwd());
			holder.ddh.setText("订单号："+info.getUuid());
			// A new formatter is built per bind; format accepts a Date or a Number for paytime and
			// throws IllegalArgumentException for anything else.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			holder.time.setText(df.format(info.getPaytime()));
			
			// Pay flag 0 shows 未支付 in red (235,104,118), 1 shows 已支付 in green (128,194,106), and
			// -1 shows 退单 in orange (242,145,74). Any other value, for example 2, falls through to
			// 过期 in blue (30,108,232). payflag must be non-null, since longValue is called on it.
			holder.zfzt.setText(info.getPayflag().longValue()==0?"未支付":(info.getPayflag().longValue()==1?"已支付":(info.getPayflag().longValue()==-1?"退单":"过期")));
			holder.zfzt.setTextColor(info.getPayflag().longValue()==0?android.graphics.Color.rgb(235, 104, 118):(info.getPayflag().longValue()==1?android.graphics.Color.rgb(128, 194, 106):(info.getPayflag().longValue()==-1?android.graphics.Color.rgb(242, 145, 74):android.graphics.Color.rgb(30, 108, 232))));
			// The receive flag has only two explicit cases: 0 is red and 1 is green. Any other
			// value, such as 2, shows 领取部分 in blue (30,108,232).
			holder.lqzt.setText(info.getReceiveflag().longValue()==0?"未领取":(info.getReceiveflag().longValue()==1?"领取完":"领取部分"));
			holder.lqzt.setTextColor(info.getReceiveflag().longValue()==0?android.graphics.Color.rgb(235, 104, 118):(info.getReceiveflag().longValue()==1?android.graphics.Color.rgb(128, 194, 106):android.graphics.Color.rgb(30, 108, 232)));
		}
		return convertView;
	}

	private class GridHolder {
		TextView zfmm,ddh,time,zfzt,lqzt;
	}
}
