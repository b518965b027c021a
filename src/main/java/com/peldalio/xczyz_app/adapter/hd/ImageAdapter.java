/*
 * Binds submitted entries into list rows: user name, text, time, an optional image grid, an
 * optional video icon and a delete link. getView looks up each child view by id on every bind,
 * without a view holder. Taps on the delete link and on the video icon both go to the single
 * AdapterListener, with the row's entry and an action code. deleteByIndex removes entries by id
 * from mList and refreshes the list. Tapping an image opens ImagePagerActivity on the entry's full
 * list of image URLs, starting at the tapped one.
 */
package com.peldalio.xczyz_app.adapter.hd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldalio.xczyz_app.activity.ImagePagerActivity;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.adapter.GridImageAdapter;
import com.peldalio.xczyz_app.bean.hd.AppHdXxsbBean;
import com.peldalio.xczyz_app.util.ApplicationData;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	LayoutInflater mInflater;
	/**
	 * The caller's list is kept, not copied, so deleteByIndex changes it too.
	 */
	List<AppHdXxsbBean> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private GridImageAdapter adapter;
	
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// 得到一个LayoutInfalter对象用来导入xml布局 
	public ImageAdapter(Context context,List<AppHdXxsbBean> imageList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = imageList;
	}
 
	private AdapterListener adapterListener;
	
	public AdapterListener getAdapterListener() {
		return adapterListener;
	}
	
	public void setXxsbAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	
	//点击删除接口
	public static interface AdapterListener {
		/**
		 * The int gives the action: 1 comes from the delete link and 2 from the video icon.
		 */
		public void clickItem(AppHdXxsbBean usr,int id);
	}
	
	/**
	 * Removes every entry with a matching id and calls notifyDataSetChanged after each removal.
	 * Iterator.remove keeps the loop valid while entries are dropped.
	 */
	public void deleteByIndex(long id) {
		 for(Iterator<AppHdXxsbBean> iter = mList.iterator();iter.hasNext();){
			 AppHdXxsbBean appHdXxsbBean = iter.next();  
	        if(id == appHdXxsbBean.getId()){
	        	iter.remove();
		        notifyDataSetChanged();
	        }  
		 }
	}
 
	public int getCount() {
		return mList.size();
	}
 
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids shift after removals.
		return position;
	}
 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 利用IMageLoader特性类去自定义加载模式的实现
		imageLoader = ImageLoader.getInstance();
		// The ImageLoader instance and a new DisplayImageOptions are fetched again on every bind.
		options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.bg_product_loading)
						.showImageForEmptyUri(R.drawable.bg_product_error)
						.showImageOnFail(R.drawable.bg_product_error)
						.cacheInMemory(true).cacheOnDisc(true)
						.resetViewBeforeLoading(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
		// A row is inflated only when none is recycled, but the findViewById calls below run on
		// every bind either way.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hd_xxsb_detail, null);
		}
		// 把我们自定义布局（xml）中需要操作的空间取出来(文本框和图片)
		GridView grid = (GridView) convertView.findViewById(R.id.grid);
		TextView username = (TextView) convertView.findViewById(R.id.username);
		TextView content = (TextView) convertView.findViewById(R.id.content);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		ImageView video = (ImageView) convertView.findViewById(R.id.video);
		TextView del = (TextView) convertView.findViewById(R.id.del);
		// Listeners are replaced on each bind, so a recycled row reports its current position.
		// mList.get(position) is read at tap time, not bind time.
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapterListener != null) {
					adapterListener.clickItem(mList.get(position), 1);
				}
			}
		});
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapterListener != null) {
					adapterListener.clickItem(mList.get(position), 2);
				}
			}
		});
 
		final AppHdXxsbBean entity = (AppHdXxsbBean) getItem(position);
		if (entity != null) {
			// 把我们生成的文本框设置一个text
			username.setText(entity.getUsername());
			content.setText(entity.getContent());
			time.setText(df.format(entity.getCreattime()));
			// Comparing unboxed longs avoids comparing two Long objects by reference. The delete
			// link shows only on the current user's own entries.
			if (ApplicationData.user.getId().longValue() == entity.getUserid().longValue()) {
				del.setVisibility(View.VISIBLE);
			} else {
				del.setVisibility(View.GONE);
			}
			if (entity.getImgInfoList() != null && entity.getImgInfoList().size() > 0) {
				grid.setVisibility(View.VISIBLE);
				adapter = new GridImageAdapter(mContext,entity.getImgInfoList());
				grid.setAdapter(adapter);
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Here position is the tapped image's index within the grid and becomes
						// the pager's starting index.
						if (entity.getImgInfoList() != null && entity.getImgInfoList().size() > 0) {
							String[] urls = new String[entity.getImgInfoList().size()];
							for(int i=0;i<entity.getImgInfoList().size();i++) {
								urls[i] = entity.getImgInfoList().get(i).getImgurl();
							}
							Intent intent = new Intent(mContext,ImagePagerActivity.class);
							// FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", position);
							mContext.startActivity(intent);
						}
					}
				});
			} else {
				grid.setVisibility(View.GONE);
			}
			// The video icon appears only for a non-null, non-empty URL. Both null and "" hide it,
			// so a recycled row never keeps a stale icon.
			if (entity.getVideourl() != null && !"".equals(entity.getVideourl())) {
				video.setVisibility(View.VISIBLE);
			} else {
				video.setVisibility(View.GONE);  
			}
		}
		return convertView;
	}
}
