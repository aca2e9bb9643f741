/*
 * Shows one vote topic passed in through the Intent and lets the user submit a choice. initIntent
 * reads the VoteDescription, topic id and tag, formats the end date, and parses the body JSON into
 * the option list and pickType. initListView then builds the adapter from those values and picks a
 * footer by tag. A tap on the footer vote button builds the options JSON from the adapter's
 * selection. threadVote sends it on a worker thread, and the result comes back through handler,
 * which shows a success or failure Toast.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.VoteActivityLvAdapter;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.entity.Vote;
import biz.norlezo.cloudsee.dingding.utils.JsonUtils;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.VoteDescription;
import com.garmetro.cloudsee.service.biz.facade.VoteFacade;
import com.garmetro.cloudsee.service.biz.impl.VoteFacadeImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteActivity extends BaseActivity {

    /**
     * Static, so the list view can be reached without an instance; it is reassigned each time
     * initView runs.
     */
    public static ListView listView_vote_content;
    private String tag;// "1" 时可以投票
    private List<Vote> listVote;
    private Handler handler;
    /**
     * Message what code that threadVote uses for a non-null vote result, and that handleMessage
     * matches to show the outcome.
     */
    private final int VOTE = 0x110;
    private String topicId;
    private VoteActivityLvAdapter adapter;
    private String pickType;
    private TextView textView_vote_date;
    private String endDate;
    private String options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        super.init();

    }

    // 初始化控件
    @Override
    protected void initView() {
        findViewById(R.id.textView_vote_return).setOnClickListener(this);
        listView_vote_content = (ListView) findViewById(R.id.listView_vote_content);
    }

    // 初始化数据
    @Override
    protected void initData() {
        // initIntent must run first, because initListView reads the listVote, pickType, tag and
        // endDate values it fills.
        initIntent();
        initListView();

        initHandler();
    }

    private void initIntent() {
        VoteDescription voteDescription = (VoteDescription) getIntent()
                .getSerializableExtra("voteDescription");
        topicId = getIntent().getStringExtra("topicId");
        tag = getIntent().getStringExtra("tag");
        String body = voteDescription.getBody();
        Date gmtStart = voteDescription.getGmtStart();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy.MM.dd HH:mm:ss");
        String date1 = simpleDateFormat.format(gmtStart);
        Date gmtEnd = voteDescription.getGmtEnd();
        // The end date is formatted with a year-month-day pattern in Chinese characters and is
        // shown only in the non-voting footer.
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        endDate = simpleDateFormat.format(gmtEnd);
        Date curDate = new Date(System.currentTimeMillis());
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String date3 = simpleDateFormat.format(curDate);
        listVote = JsonUtils.parseJsonToVote(body);
        // If the body has no pickType key, the exception is printed and pickType stays null; that
        // null then reaches the adapter, and the options string gets the text null.
        try {
            JSONObject jso = new JSONObject(body);
            pickType = jso.getString("pickType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initListView() {
        adapter = new VoteActivityLvAdapter(this, listVote, pickType);
        // A tag of "1" adds the voting footer; any other value adds the second footer and writes
        // endDate into its date view, which the activity can find because the footer is already
        // attached to the list.
        if (tag.equals("1")) {
            View footerView = getLayoutInflater().inflate(
                    R.layout.lv_vote_footer_item, null);
            listView_vote_content.addFooterView(footerView);
        } else {
            View footerView = getLayoutInflater().inflate(
                    R.layout.lv_vote_footer_item2, null);

            listView_vote_content.addFooterView(footerView);
            textView_vote_date = (TextView) findViewById(R.id.textView_vote_date);
            textView_vote_date.setText(endDate);
        }
        listView_vote_content.setAdapter(adapter);
        findViewById(R.id.textView_vote_footer_vote).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_vote_return:
                MyApplication.clearActivity(this);

                break;
            case R.id.textView_vote_footer_vote:
                if (tag.equals("1")) {
                    // Wraps the adapter's json in an object: json [1,2] with pickType p gives
                    // {"items":[1,2],"pickType":"p"}. It is built before the selection check, so
                    // it is rebuilt on every tap.
                    options = "{\"items\":" + adapter.json + ",\"pickType\":\"" + pickType
                            + "\"}";

                    // A sub of -1 means no option is picked, so only a Toast is shown and nothing
                    // is sent.
                    if (adapter.sub == -1) {
                        Toast.makeText(getApplicationContext(), "请选择一项投票", Toast.LENGTH_LONG)
                                .show();
                    } else {

                        threadVote();

                    }

                }
                break;

        }

    }

    private void initHandler() {
        // Handler() binds to the Looper of the thread that creates it, so handleMessage runs there
        // and the worker thread in threadVote can hand its result back for the Toasts.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case R.id.textView_vote_return:// 退出处理
                        MyApplication.clearActivity(VoteActivity.this);
                        break;

                    case VOTE:// 投票
                        CommonResult vote = (CommonResult) msg.obj;
                        boolean success = vote.isSuccess();
                        if (success) {

                            Toast.makeText(getApplicationContext(), "投票成功", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            Toast.makeText(getApplicationContext(), "投票失败", Toast.LENGTH_LONG)
                                    .show();
                        }

                        break;

                }
            }

            ;

        };
    }

    private void threadVote() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                VoteFacade voteFacade = new VoteFacadeImpl();
                // The vote call runs on the new thread, and topicId and options are read from the
                // fields at the moment the thread runs.
                CommonResult vote = voteFacade.vote(topicId, options);

                if (vote != null) {

                    Message msg = Message.obtain();
                    msg.what = VOTE;
                    msg.obj = vote;
                    handler.sendMessage(msg);
                } else {
                    // A what of 0 matches no case in handleMessage, so a null result ends without
                    // any Toast.
                    handler.sendEmptyMessage(0);
                }

            }
        }).start();

    }
}
