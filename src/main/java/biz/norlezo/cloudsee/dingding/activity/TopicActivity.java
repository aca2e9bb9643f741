/*
 * Shows one discussion topic: worker threads fetch its content, comments, vote and sign-up data
 * from the service facades and post the results as Message objects to a main-thread Handler, which
 * fills in the page. The topic body is built as HTML, merged into an asset template and loaded
 * into a WebView whose chrome client also moves videos into a full-screen container and back.
 * Loaded comments feed a scrolling bullet-comment overlay, driven by a one-shot Timer that a
 * second, weakly referencing Handler re-arms every two seconds while the overlay is switched on.
 * Users can share the topic to WeChat friends or moments, and a button whose action depends on the
 * topic type opens hot comments, voting or sign-up.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.AsyncImageLoader;
import biz.norlezo.cloudsee.dingding.utils.FileUtils;
import biz.norlezo.cloudsee.dingding.utils.HttpUtils;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.utils.TopicResourcesUtils;
import biz.norlezo.cloudsee.dingding.utils.UIHelper;
import biz.norlezo.cloudsee.dingding.view.SequWebClient;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.SignUpDescription;
import com.garmetro.cloudsee.service.biz.domain.SignUpForm;
import com.garmetro.cloudsee.service.biz.domain.Topic;
import com.garmetro.cloudsee.service.biz.domain.TopicReply;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.garmetro.cloudsee.service.biz.domain.TvLabel;
import com.garmetro.cloudsee.service.biz.domain.UserVote;
import com.garmetro.cloudsee.service.biz.domain.VoteDescription;
import com.garmetro.cloudsee.service.biz.facade.SignUpsFacade;
import com.garmetro.cloudsee.service.biz.facade.TopicFacade;
import com.garmetro.cloudsee.service.biz.facade.TopicReplyFacade;
import com.garmetro.cloudsee.service.biz.facade.TopicResourcesFacade;
import com.garmetro.cloudsee.service.biz.facade.TvLabelsFacade;
import com.garmetro.cloudsee.service.biz.facade.VoteFacade;
import com.garmetro.cloudsee.service.biz.impl.SignUpsFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TopicFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TopicReplyFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TopicResourcesFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TvLabelsFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.VoteFacadeImpl;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 话题详情页.
 **/

public class TopicActivity extends BaseActivity {

    // 常量
    public static final String TOPIC_ID = "topicId";
    /**
     * Intent extra key for the topic type; this class only reads TOPIC_ID, and topicType is filled
     * from the service result instead.
     */
    public static final String TOPIC_TYPE = "topicType";
    /**
     * Message codes for the main-thread handler; each worker thread sets one of these as msg.what
     * so handleMessage can choose the matching branch.
     */
    private final int QUERY_TOPIC_CONTENT = 0x0110;// 话题内容
    private final int TOPIC_COMMENT = 0x0120;// 话题评论
    private final int QUERY_COMMENT = 0x0130;// 查询评论
    private final int QUERY_HOT_COMMENT = 0x0140;// 查询热点评论列表
    private final int TOPIC_VOTE = 0x0150;// 话题投票
    private final int ACTIVITY_APPLY = 0x0160;// 活动报名


    /**
     * title is assigned on the queryTopic worker thread before it posts QUERY_TOPIC_CONTENT, so
     * the handler and wechatShare read the value that worker set.
     */
    private String topicId, title, topicType;

    private TextView textView_topic_hotComment;
    private LinearLayout layout_topic_comment;
    private TextView textView_topic_video_return;
    private LinearLayout layoutShareWx;
    /**
     * Main-thread receiver for every query worker; initIntent creates it before starting any
     * thread that calls sendMessage on it.
     */
    private Handler handler;

    private TextView textView_topic_title;
    private WebView webViewTopic;
    private TextView tvTopicShare;

    private LinearLayout containerVG;
    private ImageView iv_topic_danmu, ivDanmuHeart;
    private TextView tv_topic_danmu;
    /**
     * Holds the current one-shot bullet-comment timer; startDanmu replaces it on every tick, and
     * stopDanmu and onDestroy cancel it.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Drives the bullet-comment loop; it holds the activity only weakly, so timer messages still
     * queued after the page closes do not keep it alive.
     */
    private MyHandler myHandler;
    /**
     * Layout shared by the comment counter and every bullet-comment TextView, with an 18dp left
     * margin set in initView.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Comments from the most recent QUERY_COMMENT result; the bullet-comment timer reads it on its
     * own thread and the handler replaces its contents on the main thread.
     */
    private List<TopicReply> list_topicReply = new ArrayList<TopicReply>();
    /**
     * Hot comments (at most 5, as queryHotComment requests), replaced only when a non-empty list
     * arrives.
     */
    private List<TopicReply> list_topicReply2 = new ArrayList<TopicReply>();
    private AsyncImageLoader asyncImageLoader;
    /**
     * Page index passed to the comment query; it starts at 0 and nothing here advances it.
     */
    private int curPage = 0;// 当前页
    /**
     * Index of the next comment to display; the timer task advances it, wraps it to 0 past the end
     * of the list, and stopDanmu resets it.
     */
    private int i = 0;// 当前评论索引
    /**
     * First-resource data for sharing; set by the queryTopic worker only when the topic exists, so
     * it stays null until then.
     */
    private List<TopicResource> list_topicResources;
    private LinearLayout layout_title_topic;
    /**
     * Non-null exactly while a full-screen video view is attached to video_fullView; inCustomView
     * reports this.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private FrameLayout video_fullView;
    private myWebChromeClient xwebchromeclient;
    /**
     * Stays false for the automatic vote query at start-up so that query only updates the button
     * text; the vote button click sets it true so the result also opens a vote screen.
     */
    private boolean isVote = false;
    /**
     * Odd means bullet comments are off and even means on; it starts at 1 (off) and each toggle
     * click adds one.
     */
    private int n = 1;
    private FileUtils fileUtils;
    /**
     * WRAP_CONTENT parameters reused by every bullet-comment row and copied, not shared, by the
     * heart animation.
     */
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Inflates the layout and then hands over to BaseActivity.init, which drives the view and data
     * setup below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        super.init();
    }

    /**
     * Cancelling the timer stops further ticks; a message already queued is still harmless because
     * MyHandler checks isFinishing before re-arming.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {// 弹幕随页面结束
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Pauses the WebView (media and scripts) before the activity pauses.
     */
    @Override
    protected void onPause() {
        try {
            // Invokes the WebView's public no-argument onPause by reflection; any exception is
            // printed and the activity still pauses.
            webViewTopic.getClass()
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webViewTopic, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Binds views and click listeners; it must run before initData, whose WebView setup and query
     * handlers use these fields.
     */
    @Override
    protected void initView() {
        asyncImageLoader = new AsyncImageLoader(this);
        fileUtils = new FileUtils(this);
        findViewById(R.id.textView_topic_return).setOnClickListener(this);
        textView_topic_video_return = (TextView) findViewById(R.id.textView_topic_video_return);
        textView_topic_video_return.setOnClickListener(this);
        webViewTopic = (WebView) findViewById(R.id.webView_topicactivity_topic);
        textView_topic_title = (TextView) findViewById(R.id.textView_topic_title);
        textView_topic_hotComment = (TextView) findViewById(R.id.textView_topic_hotComment);
        textView_topic_hotComment.setOnClickListener(this);
        layout_topic_comment = (LinearLayout) findViewById(R.id.layout_topic_comment);
        tvTopicShare = ((TextView) findViewById(R.id.tvTopicShare));
        tvTopicShare.setOnClickListener(this);
        layoutShareWx = ((LinearLayout) findViewById(R.id.layoutShareWx));
        findViewById(R.id.tvWxShareCancel).setOnClickListener(this);
        findViewById(R.id.rbWxShare1).setOnClickListener(this);
        findViewById(R.id.rbWxShare2).setOnClickListener(this);

        containerVG = (LinearLayout) findViewById(R.id.tanmu_container);
        findViewById(R.id.iv_topic_compile).setOnClickListener(this);
        // Sets the left margin for the comment counter here; showDanmu reuses the same params for
        // each bullet comment.
        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Tools.dip2px(this, 18.0F), 0, 0, 0);
        iv_topic_danmu = (ImageView) findViewById(R.id.iv_topic_danmu);
        iv_topic_danmu.setOnClickListener(this);
        tv_topic_danmu = (TextView) findViewById(R.id.tv_topic_danmu);
        tv_topic_danmu.setLayoutParams(params);
        ivDanmuHeart = (ImageView) findViewById(R.id.ivDanmuHeart);
        layout_title_topic = (LinearLayout) findViewById(R.id.layout_title_topic);
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);

    }

    /**
     * initWebview runs before initIntent so the WebView and its clients are in place before any
     * worker can post content to load.
     */
    @Override
    protected void initData() {
        initWebview();
        initIntent();

    }

    /**
     * Starts all start-up queries; with no network nothing is queried and the page stays empty.
     */
    private void initIntent() {
        myHandler = new MyHandler(this);
        // handler 须在查询线程启动前创建
        initHandler();

        topicId = getIntent().getStringExtra(TOPIC_ID);
        if (Tools.isNetworkAvailable(this)) {
            queryTopic(topicId);

            // Vote and comment queries need a logged-in user, indicated by a cached phone number;
            // without one the comment count is never set and the vote button keeps its default
            // text.
            String phone_num = AppConfig.getCachedPhoneNum(this);
            if (!TextUtils.isEmpty(phone_num)) {
                queryVote();
                queryComment();
            }

            // Runs independently of queryTopic so the share thumbnail is usually cached before the
            // user taps share.
            getImageUrl(topicId);
        }

    }

    /**
     * Builds the single handler that turns each worker result into UI changes; codes without a
     * case (0 from empty results and 0x0100 from getImageUrl) fall to default and are ignored.
     */
    private void initHandler() {

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    // Sets the title, stores the topic type that later decides what the
                    // hot-comment button does, and loads the HTML body.
                    case QUERY_TOPIC_CONTENT:// content话题内容
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        String content = (String) map.get("content");
                        topicType = (String) map.get("type");
                        int lable = msg.arg1;
                        String tvLabelTitle = PreferenceHelper.readString(
                                TopicActivity.this, AppConfig.SAVE_TOPIC_MYTVLABLE, lable
                                        + "");
                        // Prefers the topic title set by the worker; when it is empty, falls back
                        // to the label title cached in preferences under the label number sent in
                        // arg1.
                        if (!title.equals("")) {
                            textView_topic_title.setText(title);
                        } else {
                            textView_topic_title.setText(tvLabelTitle);
                        }
                        // Only the sign-up type ("S") changes the button text here; the vote type
                        // ("V") gets its text from the TOPIC_VOTE branch instead.
                        if (topicType.equals("T")) {
                        } else if (topicType.equals("S")) {
                            textView_topic_hotComment.setText("报名");
                        } else if (topicType.equals("V")) {

                        }

                        initLoadData(content);

                        break;
                    // After a successful post, re-queries comments so the counter and the
                    // bullet-comment list include the new one; a failed post changes nothing.
                    case TOPIC_COMMENT:// 话题评论
                        CommonResult commonResult_topic_comment = (CommonResult) msg
                                .obj;
                        boolean isSuccess = commonResult_topic_comment
                                .isSuccess();
                        if (isSuccess) {
                            queryComment();
                        }

                        break;
                    case QUERY_COMMENT:// 查询评论

                        // A null result shows "0" but keeps the previous list; a non-null result
                        // replaces the list and shows its size, capped at "99+" (for example 150
                        // replies show "99+").
                        List<TopicReply> listTopicReply = (List<TopicReply>) msg.obj;
                        if (listTopicReply != null) {
                            if (listTopicReply.size() > 99) {
                                tv_topic_danmu.setText("99+");
                            } else {
                                tv_topic_danmu
                                        .setText(listTopicReply.size() + "");
                            }
                            list_topicReply.clear();
                            list_topicReply.addAll(listTopicReply);
                        } else {
                            tv_topic_danmu.setText("0");
                        }
                        break;
                    case QUERY_HOT_COMMENT:// 查询热点评论

                        // queryHotComment sends this code only for a non-null list, so size() here
                        // is safe; an empty list gives a toast prompting the user to comment.
                        List<TopicReply> hotReplies = (List<TopicReply>) msg.obj;
                        if (hotReplies.size() > 0) {
                            list_topicReply2.clear();
                            list_topicReply2.addAll(hotReplies);
                        } else {
                            Toast.makeText(TopicActivity.this, "暂无评论 来评论吧",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Chooses the vote button state from the vote window and whether
                    // queryUserVoteByUserId returned any votes; flag 1 means "can vote" and flag 2
                    // means "show results".
                    case TOPIC_VOTE:// 活动投票,查询话题投票
                        Map<String, Object> voteMap = (Map<String, Object>) msg.obj;
                        VoteDescription voteDescription = (VoteDescription) voteMap
                                .get("voteDescription");
                        List<UserVote> listUserVotes = (List<UserVote>) voteMap
                                .get("listUserVotes");
                        if (voteDescription != null) {
                            String tag = null;
                            int flag = 0;
                            Date gmtStart = voteDescription.getGmtStart();
                            Date gmtEnd = voteDescription.getGmtEnd();
                            Date curDate = new Date(System.currentTimeMillis());
                            // The window is open only strictly between start and end, so a time
                            // exactly equal to either bound matches no branch and leaves flag at
                            // 0.
                            if (gmtStart != null && gmtEnd != null) {
                                if (curDate.getTime() > gmtStart.getTime()
                                        && curDate.getTime() < gmtEnd.getTime()) {
                                    // Inside the window, any existing user vote switches to
                                    // results (flag 2); otherwise the button offers voting with
                                    // tag "1".
                                    if (listUserVotes.size() > 0) {
                                        textView_topic_hotComment
                                                .setText("查看投票结果");
                                        flag = 2;
                                    } else {
                                        textView_topic_hotComment.setText("投票");
                                        flag = 1;
                                        tag = "1";
                                    }

                                } else if (curDate.getTime() < gmtStart
                                        .getTime()) {
                                    // Before the start only a toast is shown and flag stays 0, so
                                    // no screen opens.
                                    Toast.makeText(TopicActivity.this,
                                            "投票还没有开始", Toast.LENGTH_LONG)
                                            .show();

                                } else if (curDate.getTime() > gmtEnd.getTime()) {
                                    // After the end, the same test applies but voting is passed
                                    // tag "2", which lets VoteActivity tell a closed vote from an
                                    // open one.
                                    if (listUserVotes.size() > 0) {
                                        textView_topic_hotComment
                                                .setText("查看投票结果");
                                        flag = 2;
                                    } else {
                                        textView_topic_hotComment.setText("投票");
                                        flag = 1;
                                        tag = "2";
                                    }

                                }
                                if (flag == 1) {
                                    // Returns early for the start-up query (isVote false), so only
                                    // the button text changes; a click-driven query continues and
                                    // opens VoteActivity.
                                    if (!isVote) {
                                        return;
                                    }

                                    Intent intent = new Intent(
                                            TopicActivity.this, VoteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("voteDescription",
                                            voteDescription);
                                    bundle.putString("topicId", topicId);
                                    bundle.putString("tag", tag);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if (flag == 2) {
                                    // Same guard for the results screen, which receives the vote
                                    // body text alongside the topic id.
                                    if (!isVote) {
                                        return;
                                    }
                                    String body = voteDescription.getBody();
                                    Intent intent = new Intent(
                                            TopicActivity.this, VoteResultActivity.class);
                                    intent.putExtra("topicId", topicId);
                                    intent.putExtra("body", body);
                                    startActivity(intent);
                                }
                            }
                        }

                        break;
                    // Inside the sign-up window, a missing form opens ApplyActivity to register
                    // and an existing form opens ApplyResultActivity; outside it only a toast is
                    // shown.
                    case ACTIVITY_APPLY:// 活动报名
                        Map<String, Object> signUpMap = (Map<String, Object>) msg.obj;
                        SignUpDescription signUpDescription = (SignUpDescription) signUpMap
                                .get("signUpDescription");
                        SignUpForm signUpForm = (SignUpForm) signUpMap
                                .get("signUpForm");
                        if (signUpDescription != null) {
                            Date signUpStart = signUpDescription.getGmtStart();
                            Date signUpEnd = signUpDescription.getGmtEnd();
                            Date signUpNow = new Date(
                                    System.currentTimeMillis());
                            int signUpFlag = 0;
                            if (signUpStart != null && signUpEnd != null) {
                                if (signUpNow.getTime() > signUpStart.getTime()
                                        && signUpNow.getTime() < signUpEnd
                                        .getTime()) {
                                    // A null signUpForm from querySignUpForm is read as "not yet
                                    // signed up".
                                    if (signUpForm == null) {
                                        signUpFlag = 1;
                                    } else {
                                        signUpFlag = 2;
                                    }
                                } else if (signUpNow.getTime() < signUpStart
                                        .getTime()) {
                                    Toast.makeText(TopicActivity.this,
                                            "报名还没有开始", Toast.LENGTH_LONG).show();

                                } else if (signUpNow.getTime() > signUpEnd
                                        .getTime()) {
                                    Toast.makeText(TopicActivity.this,
                                            "报名时间已过", Toast.LENGTH_LONG).show();
                                }
                                if (signUpFlag == 1) {
                                    Intent intengApply = new Intent(
                                            TopicActivity.this, ApplyActivity.class);
                                    Bundle bundles = new Bundle();
                                    bundles.putSerializable("signUpDescription",
                                            signUpDescription);
                                    intengApply.putExtras(bundles);
                                    intengApply.putExtra("topicId", topicId);
                                    startActivity(intengApply);
                                } else if (signUpFlag == 2) {
                                    Intent intentAppley = new Intent(
                                            TopicActivity.this,
                                            ApplyResultActivity.class);
                                    intentAppley.putExtra("topicId", topicId);
                                    startActivity(intentAppley);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * 查询评论
     */
    private void queryComment() {
        // Fetches up to 200 replies from page curPage on a worker thread; the list, possibly null,
        // goes to QUERY_COMMENT unchanged.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                TopicReplyFacade topicReplyFacade = new TopicReplyFacadeImpl();
                List<TopicReply> listTopicReply = topicReplyFacade.query(
                        topicId, curPage, 200);

                Message message = Message.obtain();
                message.what = QUERY_COMMENT;
                message.obj = listTopicReply;
                handler.sendMessage(message);

            }
        });
        thread.start();
    }

    private void queryHotComment() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                TopicReplyFacade topicReplyFacade = new TopicReplyFacadeImpl();
                // Requests 5 hot replies from page 0; a null result is sent as code 0, which the
                // handler ignores.
                List<TopicReply> listTopicReply = topicReplyFacade.queryHot(
                        topicId, 0, 5);
                if (listTopicReply != null) {
                    Message message = Message.obtain();
                    message.what = QUERY_HOT_COMMENT;
                    message.obj = listTopicReply;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(0);
                }

            }
        });
        thread.start();
    }

    /**
     * 初始化数据 加载数据至webView
     *
     * @param content 话题正文
     */
    private void initLoadData(String content) {
        // Embeds the topic HTML into the asset template by plain text replacement of
        // "$screen_placeholder", then loads the result with no base URL.
        try {
            String $screen_placeholder = "<div class=\"topicText\">" + content
                    + "</div>";
            // If the asset cannot be read, the exception is printed and the WebView keeps whatever
            // it showed before.
            InputStream basepage = getResources().getAssets().open(
                    "htmlResource.bundle/template/base.html");
            String string_basepage = IOUtils.toString(basepage);
            // StringUtils.replace swaps every occurrence of the placeholder, and returns the
            // template unchanged if it has none.
            String string_page = StringUtils.replace(string_basepage,
                    "$screen_placeholder", $screen_placeholder);
            webViewTopic.loadDataWithBaseURL(null, string_page, "text/html",
                    "utf-8", null);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 评论
     */
    private void submitComment(final String content) {

        // Posts the comment with a null third argument, then reports the CommonResult through
        // TOPIC_COMMENT so a success triggers a comment reload.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                TopicReplyFacade topicReplyFacade = new TopicReplyFacadeImpl();
                // Called from onRestart with the text read from preferences; it runs off the main
                // thread because the facade call is a network request.
                CommonResult commonResult = topicReplyFacade.addOne(content,
                        topicId, null);
                Message message = Message.obtain();
                message.what = TOPIC_COMMENT;
                message.obj = commonResult;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    /**
     * 查询活动报名
     */
    private void queryApply() {
        // Makes two sequential facade calls on one worker and sends both results in one map;
        // either entry may be null and the handler checks each.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                Map<String, Object> map = new HashMap<String, Object>();
                SignUpsFacade signUpsFacade = new SignUpsFacadeImpl();
                SignUpDescription signUpDescription = signUpsFacade
                        .queryDescriptionByTopicId(topicId);
                SignUpForm signUpForm = signUpsFacade.querySignUpForm(topicId);

                map.put("signUpForm", signUpForm);
                map.put("signUpDescription", signUpDescription);

                Message message = Message.obtain();
                message.what = ACTIVITY_APPLY;
                message.obj = map;
                handler.sendMessage(message);

            }
        });
        thread.start();
    }

    /**
     * 查询活动投票,根据话题ID查询话题投票
     */
    private void queryVote() {
        // Collects the topic's vote description and the user's votes into one map for the
        // TOPIC_VOTE branch; it runs both at start-up and on click, and isVote tells the handler
        // which case applies.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                VoteFacade voteFacade = new VoteFacadeImpl();
                VoteDescription voteDescription = voteFacade
                        .queryDescriptionByTopicId(topicId);
                List<UserVote> listUserVotes = voteFacade
                        .queryUserVoteByUserId();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("voteDescription", voteDescription);
                map.put("listUserVotes", listUserVotes);

                Message message = Message.obtain();
                message.what = TOPIC_VOTE;
                message.obj = map;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    /**
     * Loads the topic, its resources and the label list on a worker, builds the header plus body
     * HTML, and posts it with the label number in arg1; a missing topic sends code 0, which is
     * ignored.
     */
    private void queryTopic(final String topicId) {


        Thread thread = new Thread(new Runnable() {

            public void run() {

                TopicFacade topicFacade = new TopicFacadeImpl();
                Topic topic = topicFacade.queryOne(topicId);
                // list_topicResources is written here on the worker thread and read later by
                // wechatShare on the main thread.
                if (topic != null) {
                    TopicResourcesFacade topicResourcesFacade = new TopicResourcesFacadeImpl();
                    list_topicResources = topicResourcesFacade
                            .queryResources(topicId);
                    String content = topic.getContent();
                    // TopicResourcesUtils merges the resource list into the raw body before the
                    // header is prepended.
                    content = TopicResourcesUtils.getContent(content, list_topicResources);
                    Date gmtCreate = topic.getGmtCreate();
                    // The creation date is shown as year.month.day, for example 2015.03.07.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                    String date = format.format(gmtCreate);
                    String label = topic.getLabel() + "";
                    String labelTitle = "";
                    TvLabelsFacade tvLabelsFacade = new TvLabelsFacadeImpl();
                    List<TvLabel> listTvLabels = tvLabelsFacade.queryAll();
                    // Walks every label from the service, writing its id-to-title pair into
                    // preferences whenever the title stored under this topic's label differs, so
                    // the handler's fallback title can be read from preferences later; labelTitle
                    // keeps whichever assignment ran last.
                    for(int i = 0;i<listTvLabels.size();i++){
                        TvLabel tvLabel = listTvLabels.get(i);
                        String title = PreferenceHelper.readString(TopicActivity.this, AppConfig.SAVE_TOPIC_MYTVLABLE, label);
                        if(!title.equals(tvLabel.getTitle())) {
                            PreferenceHelper.write(TopicActivity.this,
                                    AppConfig.SAVE_TOPIC_MYTVLABLE, tvLabel.getId()+"",
                                    tvLabel.getTitle());
                            labelTitle = title;
                        }
                        if(label.equals(tvLabel.getId())){
                            labelTitle = tvLabel.getTitle();
                        }

                    }
                    // The header row holds the date and label title; the label title is
                    // HTML-escaped because it is inserted as markup, while content is already
                    // HTML.
                    StringBuilder sb = new StringBuilder();
                    sb.append(
                            "<div class='row'><div class='col-xs-12 small'>")
                            .append(date).append(" ").append(TextUtils.htmlEncode(labelTitle))
                            .append("</div></div>").append(content);
                    String contentDate = sb.toString();

                    sb = new StringBuilder();
                    // Assigns the activity's title field, not a local, because the loop variable
                    // of the same name is out of scope here; the handler reads this value.
                    title = topic.getTitle();
                    sb.append("<div class='row'><div class='col-xs-12'><h3>")
                            .append(TextUtils.htmlEncode(title)).append("</h3></div></div>")
                            .append(contentDate);
                    contentDate = sb.toString();
                    sb = null;

                    String type = topic.getType();
                    // Sent as a number in arg1 so the handler can use it as the preference key for
                    // the fallback title.
                    int lable = Integer.parseInt(label);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", type);
                    map.put("content", contentDate);

                    Message message = Message.obtain();
                    message.what = QUERY_TOPIC_CONTENT;
                    message.arg1 = lable;
                    message.obj = map;

                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

        });
        thread.start();
    }

    /**
     * Configures the WebView once: navigation goes to SequWebClient, which is also handed this
     * activity, and full-screen video is handled by myWebChromeClient.
     */
    private void initWebview() {
        SequWebClient sequWebClient = new SequWebClient(this);
        sequWebClient.sendActivity(this);
        webViewTopic.setWebViewClient(sequWebClient);
        xwebchromeclient = new myWebChromeClient();
        webViewTopic.setWebChromeClient(xwebchromeclient);

        WebSettings webSettings = webViewTopic.getSettings();// 获取设置对象
        webSettings.setJavaScriptEnabled(true);// 允许使用js
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Serves cached copies first and goes to the network only when none exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webViewTopic.setHorizontalScrollBarEnabled(false);// 水平不显示
        webViewTopic.setVerticalScrollBarEnabled(false); // 垂直不显示
        // Single-column layout with a wide viewport and overview mode fits the page to the screen
        // width, and the initial scale of 100 starts it at 100 percent.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webViewTopic.setInitialScale(100);

        // The manual video return button stays visible only on API 18 and lower; newer versions
        // hide it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            textView_topic_video_return.setVisibility(View.GONE);
        }

    }

    /**
     * True while a full-screen video is attached.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Leaves full-screen video through the chrome client, then forces portrait even if the client
     * returned early because no video was shown.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Resumes the WebView and its timers, then keeps portrait unless landscape is in effect, as
     * full-screen video requests.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webViewTopic.onResume();
        webViewTopic.resumeTimers();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * A non-empty draft stored under COMMENT_NAME is submitted once when the user returns; the
     * store is cleaned whether or not it was sent, so an offline draft is dropped after the toast.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String cmtContent = PreferenceHelper.readString(
                getApplicationContext(), AppConfig.COMMENT_NAME, "cmtContent");
        if (StringUtils.isNotEmpty(cmtContent)) {
            if (Tools.isNetworkAvailable(this)) {
                submitComment(cmtContent);
            } else {
                Toast.makeText(this, "暂无网络", Toast.LENGTH_SHORT).show();
            }
            PreferenceHelper.clean(getApplicationContext(), AppConfig.COMMENT_NAME);
        }
    }

    /**
     * Reads the cached phone number once per click; only the sign-up and vote actions need it.
     */
    @Override
    public void onClick(View v) {
        String phone_num = AppConfig.getCachedPhoneNum(this);
        switch (v.getId()) {
            case R.id.tvTopicShare:
                showPopupWindow(layout_topic_comment);
                break;
            case R.id.textView_topic_return:
                MyApplication.clearActivity(this);
                break;
            case R.id.textView_topic_video_return:
                hideCustomView();
                break;
            case R.id.textView_topic_hotComment: // 查看热门评论
                // The action depends on topicType; before the topic has loaded it is null, and
                // none of the string comparisons match, so the click does nothing.
                if (Tools.isNetworkAvailable(this)) {
                    if ("T".equals(topicType)) {
                        queryHotComment();
                    } else if ("S".equals(topicType)) {
                        if (StringUtils.isNotBlank(phone_num)) {
                            queryApply();
                        } else {
                            UIHelper.showLoginDialog(this);
                        }
                    } else if ("V".equals(topicType)) {
                        if (!TextUtils.isEmpty(phone_num)) {
                            isVote = true;
                            queryVote();
                        } else {
                            UIHelper.showLoginDialog(this);
                        }
                    }
                } else {
                    Toast.makeText(this, "暂无网络", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_topic_danmu:// 控制弹幕

                // Even n means the overlay is on: clear it, show the count and stop the timer; odd
                // n means off: hide the count, show the container and start the ticks.
                if (n % 2 == 0) {
                    //关闭
                    clearView();
                    tv_topic_danmu.setVisibility(View.VISIBLE);
                    stopDanmu();
                } else {
                    tv_topic_danmu.setVisibility(View.GONE);
                    iv_topic_danmu.setImageResource(R.drawable.dm_close);
                    containerVG.setVisibility(View.VISIBLE);
                    startDanmu();
                }
                // Incrementing after the branch keeps n's parity equal to the new on/off state,
                // which MyHandler checks before re-arming.
                n++;
                int childCount = containerVG.getChildCount();
                break;

            // Opens the comment editor; the text it leaves in preferences is sent by onRestart
            // when this page returns.
            case R.id.iv_topic_compile: // 编辑评论
                Intent intent = new Intent(this, CommentActivity.class);
                startActivity(intent);
                break;

            // The bottom-bar share buttons hide the share layout after sending; the popup from
            // showPopupWindow offers the same two choices.
            case R.id.rbWxShare1://微信分享给好友
                wechatShare(0);
                layoutShareWx.setVisibility(View.GONE);
                break;
            case R.id.rbWxShare2://微信分享朋友圈
                wechatShare(1);
                layoutShareWx.setVisibility(View.GONE);
                break;
            case R.id.tvWxShareCancel://取消
                layoutShareWx.setVisibility(View.GONE);
                break;
        }

    }

    //屏幕底部显示popupwindow
    public void showPopupWindow(View view) {
        //加载布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.employee_search_popupwindow, null);
        // Focusable (the last argument true) so the popup takes key events and closes on Back
        // together with the background drawable set below.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // Each choice dismisses the popup first and then sends the share request with scene 0
        // (friend) or 1 (moments).
        contentView.findViewById(R.id.rbWxShare1AllWeb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                wechatShare(0);
            }
        });
        contentView.findViewById(R.id.rbWxShare2AllWeb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                wechatShare(1);
            }
        });
        contentView.findViewById(R.id.tvAllWebWxShareCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setOutsideTouchable(true);
        // Shown at the bottom of layout_topic_comment.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置位置
        popupWindow.showAtLocation((View) findViewById(R.id.layout_topic_comment), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 开启弹幕
     */
    private void startDanmu() {
        if (timer != null) {// 上一次的计时器已执行完，结束其线程
            timer.cancel();
        }
        // A fresh Timer is needed for each tick because a cancelled Timer cannot schedule again.
        timer = new Timer();
        // Runs on the timer's thread, so it only chooses an index and posts it; all view work
        // happens in MyHandler on the main thread.
        task = new TimerTask() {

            @Override
            public void run() {

                if (list_topicReply.size() > 0) {
                    // Wraps around; with 3 comments the indices shown are 0, 1, 2, then i reaches
                    // 3 and resets to 0.
                    if (i >= list_topicReply.size()) {
                        i = 0;
                    }
                    if (i < list_topicReply.size()) {
                        myHandler.obtainMessage(1, i, 0).sendToTarget();
                    }

                } else {
                    // With no comments it posts code 2, which shows nothing but still lets
                    // MyHandler re-arm, so the loop keeps polling until comments arrive.
                    myHandler.obtainMessage(2).sendToTarget();
                }
                i++;
            }
        };
        // 2秒后执行一次，之后由 MyHandler 重新开启
        timer.schedule(task, 2000);
    }

    /**
     * 暂停弹幕
     */
    private void stopDanmu() {
        // The toggle only reaches this after startDanmu has created a timer; resetting i makes the
        // next start begin from the first comment.
        timer.cancel();
        i = 0;
    }

    /**
     * 清除控件
     */
    private void clearView() {
        // Removing the rows and hiding the container clears the overlay immediately, even while
        // fade animations are still running.
        containerVG.removeAllViewsInLayout();
        iv_topic_danmu.setImageResource(R.drawable.dm_open);
        containerVG.setVisibility(View.GONE);
    }

    /**
     * Handles full-screen video for the WebView by moving the player view into video_fullView and
     * toggling the title bar, orientation and window flags.
     */
    public class myWebChromeClient extends WebChromeClient {
        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            // Landscape is requested and the page hidden before the early return, so a second
            // request also leaves them in that state.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webViewTopic.setVisibility(View.INVISIBLE);
            // 如果一个视图已经存在，那么立刻终止
            if (xCustomView != null) {
                // Only one custom view is kept; a second one is released at once through its own
                // callback.
                callback.onCustomViewHidden();
                return;
            }
            // Keeps the view and callback so onHideCustomView can remove this view and notify the
            // WebView.
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            layout_title_topic.setVisibility(View.GONE);
            video_fullView.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();

            // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the video
            // extend past the screen decorations.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;// 设置全屏

            getWindow().setAttributes(attrs);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            // Calls made when no video is full screen, such as the return button, change nothing
            // here.
            if (xCustomView == null)// 不是全屏播放状态
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            layout_title_topic.setVisibility(View.VISIBLE);
            video_fullView.setVisibility(View.GONE);
            // Tells the WebView the custom view is gone so playback returns inline; the page is
            // then shown again.
            xCustomViewCallback.onCustomViewHidden();
            webViewTopic.setVisibility(View.VISIBLE);

            // Clears exactly the two flags set in onShowCustomView.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // 视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {

            // Inflated once and reused for every video load.
            if (xprogressvideo == null) {

                LayoutInflater inflater = LayoutInflater
                        .from(TopicActivity.this);
                xprogressvideo = inflater.inflate(
                        R.layout.activity_topic_video_loading_progress, null);

            }
            return xprogressvideo;
        }
    }

    /**
     * Static so it holds no implicit reference to the activity; each message shows at most one
     * comment and then schedules the next tick.
     */
    private static class MyHandler extends Handler {
        private WeakReference<TopicActivity> ref;

        MyHandler(TopicActivity ac) {
            ref = new WeakReference<TopicActivity>(ac);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TopicActivity ac = ref.get();
            // Code 1 carries the comment index in arg1; code 2 skips display.
            if (msg.what == 1) {
                // The index came from the list size on the timer thread, so it is valid unless the
                // list was replaced in between.
                if (ac != null && ac.list_topicReply != null) {
                    int index = msg.arg1;
                    String content = ac.list_topicReply.get(index).getContent();
                    ac.showDanmu(content);
                }
            }
            // 弹幕开着(n为偶数)且页面未结束时安排下一条
            if (ac != null && ac.n % 2 == 0 && !ac.isFinishing()) {
                // Re-arms only while the overlay is on and the page is alive; turning it off or
                // finishing ends the chain at the next tick.
                ac.startDanmu();
            }
        }
    }

    /**
     * 弹幕效果
     */
    @SuppressWarnings("deprecation")
    public void showDanmu(String content) {
        // Each comment is a TextView with wide right padding inside a padded LinearLayout row, so
        // a tapped row has room for the heart icon.
        TextView tv = new TextView(this);
        tv.setText(content);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setLayoutParams(params);
        tv.setPadding(10, 10, 100, 10);
        tv.setBackgroundResource(R.drawable.danmu_topic_content_bg);
        LinearLayout lay = new LinearLayout(this);
        lay.setPadding(5, 5, 5, 5);
        lay.setLayoutParams(layoutParams);
        lay.addView(tv);
        // The row starts fading at once and turns GONE after 12 seconds, as built by
        // initAnimation.
        lay.startAnimation(initAnimation(lay));

        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ivDanmuHeart.setVisibility(View.VISIBLE);
                int[] location = new int[2];
                v.getLocationInWindow(location);
                // Only the top coordinate is used; the heart is placed horizontally one row-width
                // from the left.
                int left = location[0];
                int top = location[1];
                // 心形用自己的参数：layoutParams由所有弹幕行共用
                RelativeLayout.LayoutParams heartParams = new RelativeLayout.LayoutParams(
                        layoutParams.width, layoutParams.height);
                // Example: a row 300px wide and 40px tall at y=500 puts the heart at left margin
                // 300 and top margin 420.
                heartParams.setMargins(v.getWidth(), top - v.getHeight() * 2,
                        0, 0);
                ivDanmuHeart.setLayoutParams(heartParams);

                // The heart grows from zero size around its centre while drifting 100px right and
                // 100px up over 2 seconds, then hides itself.
                AnimationSet set = new AnimationSet(true);
                Animation sa = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF,
                        0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                sa.setDuration(2000);
                sa.setInterpolator(new LinearInterpolator());
                Animation ta = new TranslateAnimation(0.0F, 100.0F, 0.0F, -100F);
                ta.setDuration(2000);
                ta.setInterpolator(new LinearInterpolator());
                set.addAnimation(ta);
                set.addAnimation(sa);

                set.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivDanmuHeart.setVisibility(View.GONE);
                    }
                });
                ivDanmuHeart.startAnimation(set);
            }
        });
        // The cap is applied after adding: when the count reaches 7 the oldest row is removed, so
        // at most 6 rows stay in the container.
        containerVG.addView(lay);
        if (containerVG.getChildCount() >= 7) {
            containerVG.removeViewAt(0);
        }
    }

    /**
     * 淡出动画
     */
    private AnimationSet initAnimation(final View view) {
        // false lets the alpha animation keep its own accelerate interpolator, so the fade starts
        // slowly and speeds up toward the end.
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation showAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // 持续十二秒
        showAlphaAnimation.setDuration(12000);
        // Keeps the final transparent state until the listener sets the view to GONE.
        showAlphaAnimation.setFillAfter(true);
        showAlphaAnimation.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(showAlphaAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE removes the faded row from layout so the remaining rows move up; clearView
                // or the 7-row cap removes the view itself.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animationSet;
    }

    // 分享给微信朋友 scene: 0：分享到微信好友，1：分享到微信朋友圈
    private void wechatShare(int scene) {
        // Builds a webpage message whose link carries topicId as its id parameter, so the shared
        // link opens this topic.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://topics.example/t.htm?id=" + topicId;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = "来自示例应用的分享";
        // The launcher icon is the fallback thumbnail when the first resource image is not in the
        // cache.
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_launcher_share);

        Bitmap thumbCache = null;
        // Uses only the first topic resource, the same image getImageUrl downloads and caches
        // ahead of time.
        if (list_topicResources != null && list_topicResources.size() > 0) {
            String imagePath = list_topicResources.get(0).getResourceUrl();
            thumbCache = asyncImageLoader.showCacheBitmap(imagePath);
        }
        if (thumbCache != null) {
            msg.setThumbImage(thumbCache);
        } else {
            msg.setThumbImage(thumb);

        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as a transaction id to tell separate share
        // requests apart.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Maps 0 to a friend chat and any other value to moments.
        req.scene = scene == 0 ? 0 : 1;
        MyApplication.wxApi.sendReq(req);
    }

    /**
     * 预先下载话题的首张资源图片并放入缓存
     */
    private void getImageUrl(final String topicid) {

        // Fetches the resource list again on its own worker, independent of queryTopic, and caches
        // the first image if no cached copy exists.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap bitmap = null;
                TopicResourcesFacade topicResourcesFacade = new TopicResourcesFacadeImpl();
                List<TopicResource> list_topicResources = topicResourcesFacade
                        .queryResources(topicid);
                if (list_topicResources != null && list_topicResources.size() > 0) {
                    TopicResource tr = list_topicResources.get(0);
                    bitmap = asyncImageLoader.showCacheBitmap(tr.getResourceUrl());
                    // Only on a cache miss: download it, save it to a file, then put it in
                    // AsyncImageLoader's shared LRU cache.
                    if (bitmap == null) {
                        bitmap = HttpUtils.getBitmapFormUrl(tr.getResourceUrl());
                        if (bitmap != null) {
                            try {
                                // A failed file save is printed and the bitmap still goes into the
                                // memory cache.
                                fileUtils.savaBitmap(tr.getResourceUrl(), bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            AsyncImageLoader.lruCache.put(tr.getResourceUrl(), bitmap);
                        }
                    }
                }

                // Signals completion with code 0x0100, which has no case in the handler and is
                // ignored.
                handler.sendEmptyMessage(0x0100);
            }
        });
        thread.start();
    }

}
