/*
 * Fills the PostDetailActivity hooks for a training entry and its sign-ins. init shows the
 * AppPxjlBean passed under "bean" and relabels the send button. loadDetail parses the full entry,
 * whose content becomes the body and whose sign list feeds the adapter. Sign-ins are added and
 * deleted through Function, and removePost updates the adapter.
 */
package com.peldalio.xczyz_app.activity.pxjl;

import com.peldalio.xczyz_app.adapter.pxjl.PxjlplAdapter;
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlBean;
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlSignBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.PostDetailActivity;

import java.text.SimpleDateFormat;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 培训交流详情：培训内容和签到，可签到、删自己的签到
 */
public class PxjlDetailActivity extends PostDetailActivity {
	private AppPxjlBean bean;
	private AppPxjlBean dataBean;
	private PxjlplAdapter adapter;

	@Override
	protected void init() {
		bean = (AppPxjlBean) getIntent().getExtras().getSerializable("bean");
		title.setText("培训交流");
		// The inherited send button is relabeled to the sign-in text, so sendPost creates a
		// sign-in instead of a comment.
		send.setText("签到");
		bt.setText(bean.getTitle());
		// The header shows the entry's author, two spaces, and its creation time to the minute.
		time.setText(bean.getUsername() + "  " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bean.getCreatetime()));
	}

	@Override
	protected boolean loadDetail() throws Exception {
		dataBean = new ObjectMapper().readValue(Function.getPxjlContent(bean.getId() + ""), AppPxjlBean.class);
		content = dataBean.getContent();
		// Success is always reported here; the only failure path is an exception from the request
		// or the parse.
		return true;
	}

	@Override
	protected void showPosts() {
		adapter = new PxjlplAdapter(getApplicationContext(), dataBean.getSignList());
		adapter.setPxjlAdapterListener(new PxjlplAdapter.AdapterListener() {
			@Override
			public void clickItem(AppPxjlSignBean info) {
				delete(info.getId());
			}
		});
		listview.setAdapter(adapter);
	}

	@Override
	protected String sendPost(String text) throws Exception {
		// A sign-in is linked to the training id and carries the current user's id and real name
		// along with the typed text.
		AppPxjlSignBean sign = new AppPxjlSignBean();
		sign.setPxjlid(bean.getId());
		sign.setUserid(ApplicationData.user.getId());
		sign.setUsername(ApplicationData.user.getTruename());
		sign.setContent(text);
		return Function.insertPxjlSign(sign);
	}

	@Override
	protected String deletePost(Long id) throws Exception {
		return Function.deletePxjlSginById(id);
	}

	@Override
	protected void removePost(long id) {
		adapter.deleteByIndex(id);
	}
}
