/*
 * Lists vote results, one row per VoteResultOptionItem, showing the option text, the vote count
 * followed by "票", and a progress bar scaled against VoteResultActivity.Sum. The option text comes
 * from listVote: each row scans it for the Vote whose queue string parses to the item's queue
 * number.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.activity.VoteResultActivity;
import biz.norlezo.cloudsee.dingding.entity.Vote;

import com.garmetro.cloudsee.service.biz.domain.VoteResultOptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票结果界面，投注数量
 * 
 * 
 */
public class VoteResultLvAdapter extends BaseAdapter {

	private Context context;
	private List<VoteResultOptionItem> listVoteResult = new ArrayList<VoteResultOptionItem>();
	private LayoutInflater inflater;
	/**
	 * Each Vote keeps its queue as a string that getView parses on every bind; a non-numeric value
	 * throws NumberFormatException.
	 */
	private List<Vote> listVote;

	public VoteResultLvAdapter(Context context,
			List<VoteResultOptionItem> listVoteResult,List<Vote> listVote) {
		this.context = context;
		this.listVoteResult = listVoteResult;
		this.listVote = listVote;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listVoteResult == null ? 0 : listVoteResult.size();
	}

	@Override
	public Object getItem(int position) {
		return listVoteResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;

		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.voteresult_listview_item,parent, false);
			mHolder.textView = (TextView) convertView
					.findViewById(R.id.textView_voteResult_text);
			mHolder.textView2 = (TextView) convertView
					.findViewById(R.id.textView_voteResult_text2);
			mHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress_voteResult_horizontal);
			convertView.setTag(mHolder);// 缓存

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		VoteResultOptionItem voteResultOptionItem = listVoteResult.get(position);
		int queue = voteResultOptionItem.getQueue();//标识id

		// The maximum is the static total from VoteResultActivity, so each bar shows this option's
		// share; e.g. Sum 40 and sum 10 give a bar one quarter full.
		mHolder.progressBar.setMax(VoteResultActivity.Sum);
		
		// Linear scan for every row; the views are set only when a match is found, and if several
		// votes match, the last one wins.
		for (int i = 0; i < listVote.size(); i++) {
			Vote vote = listVote.get(i);
			if(queue==Integer.parseInt(vote.getQueue())){//判断选项，如果找到了
				String text = vote.getText();
				mHolder.textView.setText(text);//投票选项
				int sum = voteResultOptionItem.getSum();
				mHolder.textView2.setText(sum+"票");// 投票数量
				mHolder.progressBar.setProgress(sum);//进度条
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView textView;
		private TextView textView2;
		private ProgressBar progressBar;
	}
}
