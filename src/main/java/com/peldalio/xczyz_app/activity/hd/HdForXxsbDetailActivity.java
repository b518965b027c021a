/*
 * Fills the PostDetailActivity hooks for an activity's reports. It loads the activity body and its
 * reports, lets the user add a report, and acts on item clicks. One click code deletes a report
 * and another opens its video in PlayerActivity. Server calls go through Function, and the adapter
 * is kept so removePost can update it.
 */
package com.peldalio.xczyz_app.activity.hd;

import android.os.Bundle;

import com.peldalio.xczyz_app.activity.video.PlayerActivity;
import com.peldalio.xczyz_app.adapter.hd.ImageAdapter;
import com.peldalio.xczyz_app.bean.hd.AppHdBean;
import com.peldalio.xczyz_app.bean.hd.AppHdXxsbBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.PostDetailActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 活动上报详情：活动内容和上报信息，可上报、删自己的上报、播放上报的视频
 */
public class HdForXxsbDetailActivity extends PostDetailActivity {
	private AppHdBean bean;
	private List<AppHdXxsbBean> list;
	private ImageAdapter adapter;

	@Override
	protected void init() {
		bean = (AppHdBean) getIntent().getExtras().getSerializable("bean");
		title.setText("活动上报");
		bt.setText(bean.getTitle());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH时");
		time.setText("活动时间：" + df.format(bean.getBegintime()) + " ~ " + df.format(bean.getEndtime()));
	}

	@Override
	protected boolean loadDetail() throws Exception {
		// The body decides success ("-1" or null means failure). If the report list cannot be
		// parsed, an exception is thrown instead.
		content = Function.getHdForXxsbDetail2(bean.getId() + "");
		list = new ObjectMapper().readValue(Function.getHdForXxsbDetail(bean.getId() + ""),
				new TypeReference<List<AppHdXxsbBean>>() {});
		return content != null && !content.equals("-1");
	}

	@Override
	protected void showPosts() {
		adapter = new ImageAdapter(getApplicationContext(), list);
		adapter.setXxsbAdapterListener(new ImageAdapter.AdapterListener() {
			@Override
			public void clickItem(AppHdXxsbBean usr, int id) {
				// Click code 1 deletes the report and code 2 plays its video. Any other code does
				// nothing.
				if (id == 1) {
					delete(usr.getId());
				} else if (id == 2) {
					Bundle b = new Bundle();
					// PlayerActivity receives the video URL under the key "text".
					b.putString("text", usr.getVideourl());
					forwardIntent(getApplicationContext(), PlayerActivity.class, b);
				}
			}
		});
		listview.setAdapter(adapter);
	}

	@Override
	protected String sendPost(String text) throws Exception {
		// Each new report carries this activity's id and the current user's id and real name.
		AppHdXxsbBean xxsb = new AppHdXxsbBean();
		xxsb.setHdid(bean.getId());
		xxsb.setUserid(ApplicationData.user.getId());
		xxsb.setUsername(ApplicationData.user.getTruename());
		xxsb.setContent(text);
		return Function.insertHdXxsb(xxsb);
	}

	@Override
	protected String deletePost(Long id) throws Exception {
		return Function.deleteXxsbById(id);
	}

	@Override
	protected void removePost(long id) {
		adapter.deleteByIndex(id);
	}
}
