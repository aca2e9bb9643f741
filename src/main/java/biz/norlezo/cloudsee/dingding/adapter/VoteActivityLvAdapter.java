/*
 * Shows vote options, each with a hook icon, and records taps. In single-choice mode (pickType
 * "R"), every bind resets the option's status to "0" and draws the red hook only on
 * selectPosition. A tap stores the row in sub and selectPosition, requests a redraw, marks that
 * Vote's status "1", and serializes the whole listVote with Gson into the public json field.
 * Callers read sub and json after a tap.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.entity.Vote;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/***
 * voteactivity界面lv适配器
 * 
 */
public class VoteActivityLvAdapter extends BaseAdapter {

	private Context context;
	private List<Vote> listVote = new ArrayList<Vote>();
	private LayoutInflater inflater;// 布局填充器
	/**
	 * -1 means no option is chosen; setSelectPosition turns any negative value into -1.
	 */
	private int selectPosition = -1;
	public int sub = -1;
	private String pickType;// 投票类型;
	private static final Gson gson = new Gson();
	public String json;

	public VoteActivityLvAdapter(Context context, List<Vote> listVote,
			String pickType) {
		this.context = context;
		this.listVote = listVote;
		this.pickType = pickType;
		this.inflater = LayoutInflater.from(context);
	}

	public void setSelectPosition(int positon) {
		if (positon < 0) {
			selectPosition = -1;
		} else {
			selectPosition = positon;
		}
	}

	public int getCount() {
		return listVote == null ? 0 : listVote.size();
	}

	@Override
	public Object getItem(int position) {
		return listVote.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;

		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.voteactivity_listview_item,
					parent, false);
			mHolder.textView_vote_text = (TextView) convertView
					.findViewById(R.id.textView_vote_text);
			mHolder.imageView_vote_hook = (ImageView) convertView
					.findViewById(R.id.imageView_vote_hook);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final Vote vote = listVote.get(position);
		mHolder.textView_vote_text.setText(vote.getText());

		// Other pick types leave the status and the hook image alone on bind, so earlier taps keep
		// their "1".
		if (pickType.equals("R")) {// 单选
			vote.setStatus("0");// 单选只记最后点的一项；多选保留已点的各项
			if (position == selectPosition) {// 选中项
				mHolder.imageView_vote_hook.setImageResource(R.drawable.redhook);
			} else {
				mHolder.imageView_vote_hook.setImageResource(R.drawable.grayhook);
			}
		}
		
		mHolder.imageView_vote_hook.setTag(position);
		mHolder.imageView_vote_hook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag is the row position set just above, refreshed on each bind, so a
				// recycled view reports its current row.
				sub = (Integer) view.getTag();
				setSelectPosition((Integer) view.getTag());// 唯一标识position
				notifyDataSetChanged();// 通知适配器更新UI
				// json is built right after the status is set, so it includes this option as "1";
				// in "R" mode later binds reset statuses to "0", after which json rather than the
				// list holds the choice.
				vote.setStatus("1");
				json = gson.toJson(listVote);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView textView_vote_text;// 投票选项
		private ImageView imageView_vote_hook;
	}
}
