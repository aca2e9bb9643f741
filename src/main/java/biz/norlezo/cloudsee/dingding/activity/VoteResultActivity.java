/*
 * Loads the vote totals for a topic and lists them next to the options parsed from the Intent
 * body. initData fills topicId and listVote, binds the adapter to listVoteResult, and then starts
 * two worker threads: one fetches the per-option totals and the other fetches the user's own
 * votes. Results come back through handler. The totals are summed into the static Sum and appended
 * to the shared list, while the user-vote message is received but not acted on.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.VoteResultLvAdapter;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.entity.Vote;
import biz.norlezo.cloudsee.dingding.utils.JsonUtils;

import com.garmetro.cloudsee.service.biz.domain.UserVote;
import com.garmetro.cloudsee.service.biz.domain.VoteResultOptionItem;
import com.garmetro.cloudsee.service.biz.domain.VoteResultOptionSum;
import com.garmetro.cloudsee.service.biz.facade.VoteFacade;
import com.garmetro.cloudsee.service.biz.impl.VoteFacadeImpl;

import java.util.ArrayList;
import java.util.List;

public class VoteResultActivity extends BaseActivity {

	private String topicId;
	private List<Vote> listVote;
	private Handler handler;
	private final int VOTE_RESULT = 0x110;
	/**
	 * The same list instance is handed to the adapter, so adding to it and calling
	 * notifyDataSetChanged is how results reach the screen.
	 */
	private List<VoteResultOptionItem> listVoteResult = new ArrayList<VoteResultOptionItem>();
	private VoteResultLvAdapter adapter;
	private ListView listView_voteResult_content;
	/**
	 * Static total over all options, reset and recomputed each time a result message arrives;
	 * being public, it can be read without an instance.
	 */
	public static int Sum=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_result);
		super.init();

	}

	// 初始化控件
	@Override
	protected void initView() {
		listView_voteResult_content = (ListView) findViewById(R.id.listView_voteResult_content);
		findViewById(R.id.textView_voteresult_return).setOnClickListener(this);
	}

	// 初始化数据
	@Override
	protected void initData() {

		initIntent();
		initListView();
		// handler 须在查询线程启动前创建
		initHandler();
		// The two queries run in parallel, and their messages can arrive in either order.
		queryVoteResult(); // 查询投票结果
		queryUserVotes(); // 查询我是否投过票
	}

	private void initIntent() {
		topicId = getIntent().getStringExtra("topicId");
		String body = getIntent().getStringExtra("body");
		listVote = JsonUtils.parseJsonToVote(body);

	}

	private void initListView() {
		adapter = new VoteResultLvAdapter(this, listVoteResult, listVote);
		listView_voteResult_content.setAdapter(adapter);
	}

	private void queryVoteResult() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				VoteFacade voteFacade = new VoteFacadeImpl();
				VoteResultOptionSum voteResultOptionSum = voteFacade
						.queryVoteResultByTopicId(topicId);
				if (voteResultOptionSum != null) {

					Message msg = Message.obtain();
					msg.what = VOTE_RESULT;
					msg.obj = voteResultOptionSum;
					handler.sendMessage(msg);
				} else {
					// A what of 0 has no case in handleMessage, so a null reply leaves the list
					// empty.
					handler.sendEmptyMessage(0);
				}

			}
		}).start();
	}

	private void queryUserVotes() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				VoteFacade voteFacade = new VoteFacadeImpl();
				List<UserVote> listUserVotes = voteFacade.queryUserVoteByUserId();
				if (listUserVotes != null) {

					Message msg = Message.obtain();
					msg.what = 0x02;
					msg.obj = listUserVotes;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(0);
				}

			}
		}).start();
	}

	private void initHandler() {
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {

				case 0x02:
					break;

				case VOTE_RESULT:
					VoteResultOptionSum voteResultOptionSum = (VoteResultOptionSum) msg.obj;
					if (voteResultOptionSum != null) {
						List<VoteResultOptionItem> list_VoteResult = voteResultOptionSum
								.getItems();
						// Reset before summing so that a later result does not add onto an earlier
						// one; for example, items with sums 3 and 5 give a Sum of 8.
						Sum = 0;
						for (int i = 0; i < list_VoteResult.size(); i++) {
							VoteResultOptionItem voteResultOptionItem2 = list_VoteResult
									.get(i);

							Sum += voteResultOptionItem2.getSum();
						}

						// Appends rather than replaces, so each result message adds its items
						// after any already shown.
						listVoteResult.addAll(list_VoteResult);
						adapter.notifyDataSetChanged();
					}

					break;

				}
			};

		};

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_voteresult_return:
			MyApplication.clearActivity(this);

			break;

		}

	}
}
