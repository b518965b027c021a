/*
 * Fills the PostDetailActivity hooks for an announcement and its comments. init shows the
 * AppXxggBean passed under "bean". loadDetail parses one reply holding both the body and the
 * comment list. showPosts binds the comments, and clicks on them call the inherited delete.
 * sendPost builds a comment from the current user.
 */
package com.peldalio.xczyz_app.activity.lypl;

import com.peldalio.xczyz_app.adapter.lypl.LyplAdapter;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggBean;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggCommentBean;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggDetailBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.PostDetailActivity;

import java.text.SimpleDateFormat;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 留言评论详情：公告内容和评论，可评论、删自己的评论
 */
public class LyplDetailActivity extends PostDetailActivity {
	private AppXxggBean bean;
	private AppXxggDetailBean dataBean;
	private LyplAdapter adapter;

	@Override
	protected void init() {
		bean = (AppXxggBean) getIntent().getExtras().getSerializable("bean");
		title.setText("留言评论");
		bt.setText(bean.getTitle());
		// The header time is the announcement's publish time, shown to the minute.
		time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bean.getFbsj()));
	}

	@Override
	protected boolean loadDetail() throws Exception {
		dataBean = new ObjectMapper().readValue(Function.getXxggDetail(bean.getId() + "", "1"), AppXxggDetailBean.class);
		// Any status other than 1 returns false before content is set, so content is not updated
		// on failure.
		if (dataBean.getExcuteStatue() != 1) {
			return false;
		}
		content = dataBean.getBean().getContent();
		return true;
	}

	@Override
	protected void showPosts() {
		// The comment list comes from the same parsed reply that loadDetail stored in dataBean.
		adapter = new LyplAdapter(getApplicationContext(), dataBean.getList());
		adapter.setLyplAdapterListener(new LyplAdapter.AdapterListener() {
			@Override
			public void clickItem(AppXxggCommentBean appXxggCommentBean) {
				delete(appXxggCommentBean.getId());
			}
		});
		listview.setAdapter(adapter);
	}

	@Override
	protected String sendPost(String text) throws Exception {
		AppXxggCommentBean comment = new AppXxggCommentBean();
		// Each comment is linked to the announcement id and carries the user's id and real name.
		comment.setXxggid(bean.getId());
		comment.setUserid(ApplicationData.user.getId());
		comment.setTruename(ApplicationData.user.getTruename());
		comment.setContent(text);
		return Function.addLypl(comment);
	}

	@Override
	protected String deletePost(Long id) throws Exception {
		return Function.deleteLyplById(id);
	}

	@Override
	protected void removePost(long id) {
		// Removal from the list is delegated to LyplAdapter.deleteByIndex with the item id.
		adapter.deleteByIndex(id);
	}
}
