/*
 * Fills the PostDetailActivity hooks for an activity's news posts. init reads the AppHdBean passed
 * in under "bean" and shows its title and time span. loadDetail fetches the body and the post
 * list. showPosts binds the list and sends delete clicks to the inherited delete. sendPost and
 * deletePost call the server, and removePost drops a post from the adapter.
 */
package com.peldalio.xczyz_app.activity.hd;

import com.peldalio.xczyz_app.adapter.hd.HdForKxAdapter;
import com.peldalio.xczyz_app.bean.hd.AppHdBean;
import com.peldalio.xczyz_app.bean.hd.AppHdKxBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.PostDetailActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 活动快讯详情：活动内容和快讯，可发快讯、删自己的快讯
 */
public class HdForKxDetailActivity extends PostDetailActivity {
	private AppHdBean bean;
	private List<AppHdKxBean> list;
	private HdForKxAdapter adapter;

	@Override
	protected void init() {
		bean = (AppHdBean) getIntent().getExtras().getSerializable("bean");
		title.setText("活动快讯");
		bt.setText(bean.getTitle());
		// The pattern ends the hour with a literal suffix character and has no minutes, so only
		// the date and hour appear.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH时");
		time.setText("活动时间：" + df.format(bean.getBegintime()) + " ~ " + df.format(bean.getEndtime()));
	}

	@Override
	protected boolean loadDetail() throws Exception {
		// Two separate requests are made. The body decides the return value, while a failure to
		// parse the list throws out of the method.
		content = Function.getHdForKxDetail2(bean.getId() + "");
		list = new ObjectMapper().readValue(Function.getHdForKxDetail(bean.getId() + ""),
				new TypeReference<List<AppHdKxBean>>() {});
		// A null body or the reply "-1" counts as failure.
		return content != null && !content.equals("-1");
	}

	@Override
	protected void showPosts() {
		adapter = new HdForKxAdapter(getApplicationContext(), list);
		adapter.setHdkxAdapterListener(new HdForKxAdapter.AdapterListener() {
			@Override
			public void clickItem(AppHdKxBean usr) {
				// Only the post's id goes to the inherited delete; removal from the list goes
				// through removePost.
				delete(usr.getId());
			}
		});
		listview.setAdapter(adapter);
	}

	@Override
	protected String sendPost(String text) throws Exception {
		AppHdKxBean kx = new AppHdKxBean();
		// Each new post is tied to this activity's id and carries the logged-in user's id and real
		// name.
		kx.setHdid(bean.getId());
		kx.setUserid(ApplicationData.user.getId());
		kx.setUsername(ApplicationData.user.getTruename());
		kx.setContent(text);
		return Function.insertHdKx(kx);
	}

	@Override
	protected String deletePost(Long id) throws Exception {
		return Function.deleteHdKxById(id);
	}

	@Override
	protected void removePost(long id) {
		adapter.deleteByIndex(id);
	}
}
