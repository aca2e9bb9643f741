/*
 * Robolectric tests that drive the topic list, topic, comment, vote and sign-up screens against
 * the test server inherited from ServerTest, then check both the views and what the server
 * recorded in server.data. The helpers build a screen and wait for its data: topic opens a
 * TopicActivity by id and waits for its title, page waits for a WebView's HTML, and press taps the
 * button under a topic's content and returns the screen it starts. Tests that act as a user call
 * signIn first. Some tests change server.data before any screen opens, so the first fetch already
 * sees the change.
 */
package biz.norlezo.cloudsee.dingding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.ServerTest;
import biz.norlezo.cloudsee.dingding.db.DBManager;
import biz.norlezo.cloudsee.dingding.utils.JSKit;
import biz.norlezo.cloudsee.dingding.view.XListView;

import com.garmetro.cloudsee.service.biz.impl.TopicReplyFacadeImpl;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ShowData;

/** Topic lists and topics: comments, sharing, votes and sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest extends ServerTest {

    /**
     * Casts the view found by id to TextView, so an id of another view type throws
     * ClassCastException and an id missing under v throws NullPointerException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the shadow records a loadDataWithBaseURL call, then returns that call's HTML; a
     * later load replaces it, so each call reads the latest page.
     */
    private static String page(WebView web) throws Exception {
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Starts TopicActivity with the id as its "topicId" extra and runs setup (create, start,
     * resume). The title TextView starts empty, so a non-empty title shows the topic has arrived.
     * The controller is returned so a test can run the screen's lifecycle further.
     */
    private ActivityController<TopicActivity> topic(String id) throws Exception {
        ActivityController<TopicActivity> topic = Robolectric.buildActivity(TopicActivity.class,
                new Intent().putExtra("topicId", id)).setup();
        waitFor(() -> !text(topic.get().getWindow().getDecorView(), R.id.textView_topic_title).isEmpty());
        return topic;
    }

    /** the topic page's button under its content: hot comments, vote or sign up; returns the screen it opens */
    private Intent press(Activity topic) throws Exception {
        // The same button starts a different screen depending on the topic and the user: the vote
        // form before voting, the results after, the sign-up form, or only a toast when sign-up is
        // closed.
        topic.findViewById(R.id.textView_topic_hotComment).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait does not use it up;
        // getNextStartedActivity then takes it off, so a later press on the same activity sees
        // only a new start.
        waitFor(() -> shadowOf(topic).peekNextStartedActivity() != null);
        return shadowOf(topic).getNextStartedActivity();
    }

    @Test
    public void aTopicListShowsItsRowsWithCountsAndPagesThroughThem() throws Exception {
        Activity topics = Robolectric.buildActivity(TopicsActivity.class, new Intent().putExtra("topicsId", "T")).setup().get();
        XListView list = (XListView) topics.findViewById(R.id.xlv_topics);
        // Counts come from the adapter inside the HeaderViewListAdapter, so the list's header and
        // footer views are not counted.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 10);
        View newest = rows.getView(0, null, list);
        assertEquals("话题12：今晚的节目怎么样", text(newest, R.id.topics_tv_title));
        assertEquals("评论2", text(newest, R.id.topics_tv_topic));
        assertEquals("2026.11.12", text(newest, R.id.topics_tv_date));
        assertTrue(newest.findViewById(R.id.topics_imageview3) != null);
        assertEquals("评论0", text(rows.getView(1, null, list), R.id.topics_tv_topic));
        // Load more adds the next page, here two rows, for 10 + 2 = 12.
        footer(list).performClick();
        waitFor(() -> rows.getCount() == 12);
        assertEquals("评论0", text(rows.getView(10, null, list), R.id.topics_tv_topic));
        // Item positions include the list's header, so position 12 is the twelfth row, the oldest
        // topic, whose id the click passes on as "topicId".
        list.performItemClick(null, 12, 0);
        assertEquals("T001", shadowOf(topics).getNextStartedActivity().getStringExtra("topicId"));
        // a comment added since, and the list's cached page run out: pulled down, each row shows its count now
        signIn("13800000001", "123456");
        // The reply goes straight through the service facade, so it changes the count on the
        // server only and leaves the screen unchanged.
        new TopicReplyFacadeImpl().addOne("主持人好帅", "T012", null);
        // Setting every cache row's expiry to 0 makes the cached first page out of date, so the
        // pull-down has to fetch again; without it the first row would still read 评论2.
        new DBManager(topics).execData("UPDATE t_cache SET expire_date = 0", new Object[0]);
        pullDown(list);
        // The refresh starts over at the first ten rows and drops the two added by load more;
        // T012's count goes from 2 to 3 with the reply.
        waitFor(() -> rows.getCount() == 10);
        assertEquals("评论3", text(rows.getView(0, null, list), R.id.topics_tv_topic));
        assertEquals("评论0", text(rows.getView(1, null, list), R.id.topics_tv_topic));
    }

    @Test
    public void aLabelListIsTitledByItsLabel() throws Exception {
        // Each pair is the topicsId extra and the title expected for that label.
        for (String[] label : new String[][] {{"12", "幕后花絮"}, {"2", "明星访谈"}}) {
            Activity topics = Robolectric.buildActivity(TopicsActivity.class, new Intent().putExtra("topicsId", label[0])).setup().get();
            waitFor(() -> text(topics.getWindow().getDecorView(), R.id.textView_topics_title).equals(label[1]));
        }
    }

    @Test
    public void aTopicListThatTheServerDoesNotAnswerStopsLoading() throws Exception {
        // With the server stopped the list's fetch fails, and the loading animation must still be
        // hidden, not left running.
        server.stop();
        Activity topics = Robolectric.buildActivity(TopicsActivity.class, new Intent().putExtra("topicsId", "T")).setup().get();
        waitFor(() -> topics.findViewById(R.id.gifViewTopic).getVisibility() == View.GONE);
    }

    @Test
    public void aTopicShowsItsTitleLabelDateAndPictures() throws Exception {
        TopicActivity topic = topic("T012").get();
        assertEquals("话题12：今晚的节目怎么样", text(topic.getWindow().getDecorView(), R.id.textView_topic_title));
        // The topic body is HTML in a WebView: it holds the date followed by the label, and each
        // picture gets the img-responsive class.
        String html = page((WebView) topic.findViewById(R.id.webView_topicactivity_topic));
        assertTrue(html.contains("2026.11.12 明星访谈"));
        assertTrue(html.contains("/files/seed/topic-c.png\" class=\"img-responsive"));
    }

    @Test
    public void aSignedInUserSeesTheCommentCountAndTheDanmu() throws Exception {
        signIn("13800000001", "123456");
        ActivityController<TopicActivity> screen = topic("T012");
        TopicActivity topic = screen.get();
        // The danmu button's badge shows the topic's comment count, which arrives after the screen
        // opens.
        waitFor(() -> text(topic.getWindow().getDecorView(), R.id.tv_topic_danmu).equals("2"));
        // The first tap turns the danmu on and shows their container.
        topic.findViewById(R.id.iv_topic_danmu).performClick();
        ViewGroup danmu = (ViewGroup) topic.findViewById(R.id.tanmu_container);
        assertEquals(View.VISIBLE, danmu.getVisibility());
        // each comment runs in turn
        waitFor(() -> danmu.getChildCount() >= 2);
        // Two running danmu hold different comments, so the comments are not all shown at once or
        // repeated back to back.
        assertNotEquals(((TextView) ((ViewGroup) danmu.getChildAt(0)).getChildAt(0)).getText().toString(),
                ((TextView) ((ViewGroup) danmu.getChildAt(1)).getChildAt(0)).getText().toString());
        topic.findViewById(R.id.iv_topic_danmu).performClick(); // off: its animations would run the clock on in later tests
        // on again and the screen left: the danmu stop with it
        topic.findViewById(R.id.iv_topic_danmu).performClick();
        // The count is taken while the danmu run, so the wait below proves new ones are still
        // being added.
        int shown = danmu.getChildCount();
        waitFor(() -> danmu.getChildCount() > shown);
        topic.finish();
        screen.pause().stop().destroy();
        // After destroy, 2.5 seconds of real time and a run of the main looper must add no danmu;
        // any child added would mean they outlive the screen.
        int atExit = danmu.getChildCount();
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertEquals(atExit, danmu.getChildCount());
    }

    @Test
    public void aCommentIsAddedAndAnEmptyOneIsNot() throws Exception {
        signIn("13800000001", "123456");
        ActivityController<TopicActivity> topic = topic("T012");
        // The empty comment goes first, then a real one. Each pass opens the comment screen from
        // the intent the pen icon started, submits, and runs the topic through pause to resume as
        // if the user came back.
        for (String comment : new String[] {"", "主持人好帅"}) {
            topic.get().findViewById(R.id.iv_topic_compile).performClick();
            Activity write = Robolectric.buildActivity(CommentActivity.class, shadowOf(topic.get()).getNextStartedActivity()).setup().get();
            ((EditText) write.findViewById(R.id.etCmtContent)).setText(comment);
            write.findViewById(R.id.tvCmtComment).performClick();
            topic.pause().stop().restart().start().resume();
        }
        // The empty comment is refused on the comment screen with a toast asking for content.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(topic.get().getWindow().getDecorView(), R.id.tv_topic_danmu).equals("3"));
        // The reply list grows from 2 to 3 and ends with the real comment, so the empty one
        // reached the server as nothing.
        ShowData.Reply added = server.data.replies.get(server.data.replies.size() - 1);
        assertEquals("主持人好帅", added.getContent());
        assertEquals(3, server.data.replies.size());
    }

    @Test
    public void sharingSendsTheTopicPageToWechat() throws Exception {
        TopicActivity topic = topic("T003").get();
        // The button at index i shares to WeChat scene i: the first to scene 0, the second to
        // scene 1.
        int[] buttons = {R.id.rbWxShare1AllWeb, R.id.rbWxShare2AllWeb};
        for (int scene = 0; scene < 2; scene++) {
            topic.findViewById(R.id.tvTopicShare).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(buttons[scene]).performClick();
            // Each share is read as the last request in WXAPIFactory.SENT, so the second pass
            // checks its own request, not the first.
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
            assertEquals(scene, req.scene);
            assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("id=T003"));
            assertEquals("话题3：今晚的节目怎么样", req.message.title);
        }
    }

    /** votes for the second option from the vote topic's page */
    private void vote() throws Exception {
        // On V001 before voting, the button opens the vote form.
        Intent next = press(topic("V001").get());
        assertEquals(VoteActivity.class.getName(), next.getComponent().getClassName());
        Activity vote = Robolectric.buildActivity(VoteActivity.class, next).setup().get();
        ListView options = (ListView) vote.findViewById(R.id.listView_vote_content);
        ListAdapter rows = ((HeaderViewListAdapter) options.getAdapter()).getWrappedAdapter();
        assertEquals(3, rows.getCount());
        View second = rows.getView(1, null, options);
        assertEquals("嘉宾乙", text(second, R.id.textView_vote_text));
        second.findViewById(R.id.imageView_vote_hook).performClick();
        // The vote button sits in the list's footer, so it is found under the ListView, not in a
        // row.
        options.findViewById(R.id.textView_vote_footer_vote).performClick();
        waitFor(() -> ShadowToast.showedToast("投票成功"));
    }

    @Test
    public void aVoteIsCountedOnTheServer() throws Exception {
        signIn("13800000001", "123456");
        vote();
        ShowData.Form cast = server.data.votes.get(server.data.votes.size() - 1);
        assertEquals("13800000001", cast.phone);
        // queue is the 1-based option position, so the second row (index 1) sends queue 2, and
        // status 1 marks it as picked.
        assertTrue(cast.body.contains("\"queue\":\"2\",\"status\":\"1\""));
    }

    @Test
    public void aMultipleChoiceVoteCountsEachOptionPicked() throws Exception {
        signIn("13800000001", "123456");
        // votes.get(0) holds the vote's description. Changing its pickType from R to M before the
        // topic opens makes the vote multiple choice.
        ShowData.Form description = server.data.votes.get(0);
        description.body = description.body.replace("\"pickType\": \"R\"", "\"pickType\": \"M\"");
        Activity vote = Robolectric.buildActivity(VoteActivity.class, press(topic("V001").get())).setup().get();
        ListView options = (ListView) vote.findViewById(R.id.listView_vote_content);
        ListAdapter rows = ((HeaderViewListAdapter) options.getAdapter()).getWrappedAdapter();
        rows.getView(0, null, options).findViewById(R.id.imageView_vote_hook).performClick();
        for (int i = 0; i < rows.getCount(); i++) {
            rows.getView(i, null, options); // the tap redraws the list: each row is bound again
        }
        rows.getView(2, null, options).findViewById(R.id.imageView_vote_hook).performClick();
        options.findViewById(R.id.textView_vote_footer_vote).performClick();
        waitFor(() -> ShadowToast.showedToast("投票成功"));
        String cast = server.data.votes.get(server.data.votes.size() - 1).body;
        // Rows 0 and 2 are sent as queues 1 and 3, each with status 1.
        assertTrue(cast.contains("\"queue\":\"1\",\"status\":\"1\"") && cast.contains("\"queue\":\"3\",\"status\":\"1\""));
    }

    @Test
    public void aVoterIsSentToTheResultsWithEachOptionsVotes() throws Exception {
        signIn("13800000001", "123456");
        vote();
        // After voting, the same button on the same topic opens the results instead.
        Intent next = press(topic("V001").get());
        assertEquals(VoteResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(VoteResultActivity.class, next).setup().get();
        ListView list = (ListView) result.findViewById(R.id.listView_voteResult_content);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("嘉宾乙", text(second, R.id.textView_voteResult_text));
        // With one vote in all, the second option shows 1票 and a bar at 1, and the first shows 0票.
        assertEquals("1票", text(second, R.id.textView_voteResult_text2));
        assertEquals(1, ((ProgressBar) second.findViewById(R.id.progress_voteResult_horizontal)).getProgress());
        assertEquals("0票", text(list.getAdapter().getView(0, null, list), R.id.textView_voteResult_text2));
        // a second look measures the bars against this vote's total again
        ListView again = (ListView) Robolectric.buildActivity(VoteResultActivity.class, next).setup().get()
                .findViewById(R.id.listView_voteResult_content);
        waitFor(() -> again.getAdapter().getCount() == 3);
        // The second results screen still has a bar maximum of 1, this vote's total, so opening
        // the results again must not add to the total used for the bars.
        assertEquals(1, ((ProgressBar) again.getAdapter().getView(1, null, again).findViewById(R.id.progress_voteResult_horizontal)).getMax());
    }

    @Test
    public void anEndedVoteSaysWhenItEnded() throws Exception {
        signIn("13800000001", "123456");
        // The vote's end is set to one day (86,400,000 ms) before now, so the vote has already
        // ended when the form opens.
        server.data.votes.get(0).gmtEnd = new java.util.Date(System.currentTimeMillis() - 86400000L);
        Intent next = press(topic("V001").get());
        Activity vote = Robolectric.buildActivity(VoteActivity.class, next).setup().get();
        // The end date is shown in the list header's date view, written in the year-month-day
        // pattern used here.
        assertEquals(new java.text.SimpleDateFormat("yyyy年MM月dd日").format(server.data.votes.get(0).gmtEnd),
                text(vote.findViewById(R.id.listView_vote_content), R.id.textView_vote_date));
    }

    /** signs up from the sign-up topic's page, the form handed over as the page's script hands it */
    private JSKit signUp() throws Exception {
        // On S001 before signing up, the button opens the sign-up form.
        Intent next = press(topic("S001").get());
        assertEquals(ApplyActivity.class.getName(), next.getComponent().getClassName());
        Activity apply = Robolectric.buildActivity(ApplyActivity.class, next).setup().get();
        WebView form = (WebView) apply.findViewById(R.id.webView_apply_content);
        // single-line fields, and one without a default value left empty
        assertTrue(page(form).contains("<input type='text' class='form-control' id='age'"));
        // A field with no default value is written as value='' and never as the text null.
        assertTrue(page(form).contains("itemType='text' value=''>") && !page(form).contains("null"));
        // The object the page's script calls by the name jsKit receives the filled-in form as JSON
        // through setStr, the same way the page's script hands it over.
        JSKit jsKit = (JSKit) shadowOf(form).getJavascriptInterface("jsKit");
        jsKit.setStr(FORM);
        waitFor(() -> ShadowToast.showedToast("报名成功"));
        return jsKit;
    }

    /**
     * Two text fields, name and age, each given as name, display name, type and value.
     */
    private static final String FORM = "{\"items\":[{\"name\":\"name\",\"showName\":\"姓名\",\"type\":\"text\",\"value\":\"王小叮\"},"
            + "{\"name\":\"age\",\"showName\":\"年龄\",\"type\":\"text\",\"value\":\"30\"}]}";

    @Test
    public void aSignUpIsStoredAndASecondIsRefused() throws Exception {
        signIn("13800000001", "123456");
        JSKit jsKit = signUp();
        ShowData.Form form = server.data.signUps.get(server.data.signUps.size() - 1);
        assertEquals("13800000001", form.phone);
        assertTrue(form.body.contains("王小叮"));
        // The same user sending the form again is refused with a toast, and no second sign-up is
        // expected.
        jsKit.setStr(FORM);
        waitFor(() -> ShadowToast.showedToast("您已参与过报名了"));
    }

    @Test
    public void aSignedUpUserSeesTheFormAndOutsideTheWindowIsTold() throws Exception {
        signIn("13800000001", "123456");
        signUp();
        // After signing up, the button opens the filled-in form instead of a blank one.
        Intent next = press(topic("S001").get());
        assertEquals(ApplyResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(ApplyResultActivity.class, next).setup().get();
        String html = page((WebView) result.findViewById(R.id.webView_applyresult_content));
        // The stored name comes back HTML-escaped and the age as an input value.
        assertTrue(html.contains(StringEscapeUtils.escapeHtml("王小叮")) && html.contains("value='30'"));
        // S002's sign-up has not opened yet, so the tap only shows a toast.
        topic("S002").get().findViewById(R.id.textView_topic_hotComment).performClick();
        waitFor(() -> ShadowToast.showedToast("报名还没有开始"));
    }
}
