/*
 * Binds a list of TopicReply items to rows that show the reply text, the author name and the like
 * count, and wires up each row's like icon. When the icon is tapped and AppConfig.IS_LOGIN is set,
 * queryComment calls makeZan for that reply on a background thread and then sends message 111
 * through the adapter's handler. When the user is not logged in, a login prompt toast appears
 * instead. If a listener was registered through onListener, the tap is also passed on with the
 * icon's view id and the row position, and the count is read again from the list into that row's
 * holder.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.callback.AdpterOnItemClick;

import com.garmetro.cloudsee.service.biz.domain.TopicReply;
import com.garmetro.cloudsee.service.biz.facade.TopicReplyFacade;
import com.garmetro.cloudsee.service.biz.impl.TopicReplyFacadeImpl;

import java.util.ArrayList;
import java.util.List;

/***
 * topic界面lv适配器
 * 
 * 
 */
public class TopicLvAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's own list; the adapter reads entries but
	 * never adds or removes any.
	 */
	private List<TopicReply> list_topicReply = new ArrayList<TopicReply>();
	private Context context;
	/**
	 * Overwritten on every getView call with the row being bound, so it only ever holds the last
	 * bound row's count.
	 */
	private int zan;
	private String topicType;
	private int i = 0;
	/**
	 * Bound to the looper of the thread that constructs the adapter; the worker thread in
	 * queryComment sends its completion message through it.
	 */
	private Handler handler = new Handler();

	private LayoutInflater inflater;
	private AdpterOnItemClick myAdpterOnclick;

	public TopicLvAdapter(Context context, List<TopicReply> list_topicReply,
			String topicType) {
		this.list_topicReply = list_topicReply;
		this.context = context;
		this.topicType = topicType;
		inflater = LayoutInflater.from(context);
	}

	public void onListener(AdpterOnItemClick myAdpterOnclick) {
		this.myAdpterOnclick = myAdpterOnclick;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return list_topicReply == null ? 0 : list_topicReply.size();
	}

	@Override
	public Object getItem(int position) {
		return list_topicReply.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;

		// New rows inflate with attachToRoot false and cache their child views in a ViewHolder
		// tag; recycled rows reuse that tag, so every field below must be set again for each
		// position.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.topicactivity_listview_item,
					parent, false);
			mHolder.tv_topic_content = (TextView) convertView
					.findViewById(R.id.tv_topic_content);
			mHolder.image_topic_zan = (ImageView) convertView
					.findViewById(R.id.image_topic_zan);
			mHolder.tv_topic_zanSum = (TextView) convertView
					.findViewById(R.id.tv_topic_zanSum);
			mHolder.tv_topic_name = (TextView) convertView
					.findViewById(R.id.tv_topic_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		TopicReply topicReply = list_topicReply.get(position);
		String content = topicReply.getContent();
		final String topicReplyId = topicReply.getId();
		final String nickName = topicReply.getNickName();
		zan = topicReply.getZan();

		mHolder.tv_topic_content.setText(content);
		mHolder.tv_topic_zanSum.setText("" + zan);

		// A reply with no nickname shows "匿名:"; otherwise a colon is appended, e.g. "abc" becomes
		// "abc:".
		if (nickName == null) {
			mHolder.tv_topic_name.setText("匿名:");
		} else {
			mHolder.tv_topic_name.setText(nickName + ":");
		}

		mHolder.image_topic_zan.setTag(position);
		// Final copies let the listener capture this row's position and holder; the listener is
		// replaced on each bind, so a recycled view reports its current row.
		final int fpostion = position;
		final ViewHolder fholder = mHolder;
		mHolder.image_topic_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppConfig.IS_LOGIN) {
					queryComment(topicReplyId);
				} else {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				}
				// Runs whether or not the user is logged in; showZan redraws from the list, so the
				// number changes only if the TopicReply's zan was updated elsewhere.
				if (myAdpterOnclick != null) {
					int which = v.getId();
					myAdpterOnclick.onAdpterClick(which, fpostion);
					showZan(fpostion, fholder);
				}
			}

		});
		return convertView;
	}

	/**
	 * 点赞后刷新
	 */
	public void showZan(int index, ViewHolder holder) {
		// The count comes from list entry index, not from the server; a null holder leaves the row
		// as it is.
		if (holder != null) {
			int zan = list_topicReply.get(index).getZan();
			holder.tv_topic_zanSum.setText("" + zan);
		}
	}

	/**
	 * 给评论点赞
	 */
	public void queryComment(final String topicRepliesId) {
		// makeZan goes through the service facade off the UI thread; message 111 is sent after it
		// returns and carries no result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				TopicReplyFacade topicReplyFacade = new TopicReplyFacadeImpl();
				topicReplyFacade.makeZan(topicRepliesId);
				handler.sendEmptyMessage(111);
			}
		}).start();
	}

	class ViewHolder {
		private TextView tv_topic_content;
		private TextView tv_topic_zanSum;
		private ImageView image_topic_zan;
		private TextView tv_topic_name;
	}
}
