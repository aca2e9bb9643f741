/*
 * Robolectric tests for the weekend tab of MainActivity, run against the test server inherited
 * from ServerTest. openWeekend builds the main screen, switches to the tab and waits for a set
 * number of gift rows, and fills in the main and list fields the tests use. gifts gives the rows
 * without the list's header and footer, and serverGift reads a gift's state on the server. Tests
 * check the carousel, paging, likes, taps, error toasts and the cache the tab reads when there is
 * no network.
 */
package biz.norlezo.cloudsee.dingding.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.ServerTest;
import biz.norlezo.cloudsee.dingding.activity.MainActivity;
import biz.norlezo.cloudsee.dingding.activity.TopicActivity;
import biz.norlezo.cloudsee.dingding.view.PullToRefreshWebView;
import biz.norlezo.cloudsee.dingding.view.XListView;

import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ShowData;

/** The weekend tab: the show's gifts from the server, paged, liked, opened, and cached for offline. */
@RunWith(RobolectricTestRunner.class)
public class FragmentWeekendTest extends ServerTest {
    /**
     * Set by openWeekend, or directly by the scan test; other helpers read them after that.
     */
    private MainActivity main;
    private XListView list;

    /**
     * Unwraps the XListView's header/footer adapter, so positions and counts cover gift rows only.
     */
    private ListAdapter gifts() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private void openWeekend(int rows) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radioButton_main_weekend).performClick();
        // Runs the work the tab switch posted to the main thread before the list is looked up.
        ShadowLooper.idleMainLooper();
        list = (XListView) main.findViewById(R.id.xlv_weekend);
        // A row count of 0 is allowed, so a failed first load can be waited for too.
        waitFor(() -> list.getAdapter() != null && gifts().getCount() == rows);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Searches the server's gift list by id and returns null when no gift has that id.
     */
    private ShowData.ShowGift serverGift(int id) {
        for (ShowData.ShowGift g : server.data.gifts) {
            if (g.getId() == id) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void showsTheHeaderGiftsAndTheDaysGiftsWithLikesAndCountdowns() throws Exception {
        openWeekend(10);
        // One dot per carousel picture, so three dots mean the three header gifts have arrived.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_point_group)).getChildCount() == 3);
        ViewPager header = (ViewPager) main.findViewById(R.id.viewPager_listview_head);
        assertTrue(header.getAdapter() != null);
        // paged back, the carousel keeps its three pictures on its three pages
        header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, 480, 160);
        header.setCurrentItem(header.getCurrentItem() - 1, false);
        assertEquals(3, header.getChildCount());
        View newest = gifts().getView(0, null, list);
        assertEquals("周末礼物12", text(newest, R.id.textView_Weedend_title));
        // The like count shown is the server count plus 100.
        assertEquals("112", text(newest, R.id.textView_Weedend_zanCount));
        // The first gift's countdown label changes to 开始 and the third's to 结束 over time, so both
        // are waited for rather than read once.
        waitFor(() -> text(gifts().getView(0, null, list), R.id.textView_Weedend_timeover).equals("开始"));
        View running = gifts().getView(1, null, list);
        assertEquals("周末礼物11", text(running, R.id.textView_Weedend_title));
        waitFor(() -> text(gifts().getView(2, null, list), R.id.textView_Weedend_timeover).equals("结束"));
    }

    @Test
    public void loadMoreAddsTheNextRowsAndRefreshStartsOver() throws Exception {
        openWeekend(10);
        // The second page holds the last two gifts, for 12 rows, with the oldest gift at index 11.
        footer(list).performClick();
        waitFor(() -> gifts().getCount() == 12);
        assertEquals("周末礼物1", ((com.garmetro.cloudsee.service.biz.domain.Gift) gifts().getItem(11)).getTitle());
        // The last entry of the outer adapter is the footer, which reads 没有数据了 once there is
        // nothing more to load.
        assertEquals("没有数据了", ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString());
        pullDown(list);
        // A pull-down refresh starts over at the first page of ten.
        waitFor(() -> gifts().getCount() == 10);
    }

    @Test
    public void loadMorePastTheLastGiftEndsTheLoading() throws Exception {
        server.data.gifts.removeIf(g -> g.getId() <= 2); // ten of the day's gifts: the next page is empty
        openWeekend(10);
        int told = ShadowToast.shownToastCount();
        footer(list).performClick();
        idleFor(1000);
        // An empty next page may bring at most one toast, and the rows stay at ten.
        assertTrue(ShadowToast.shownToastCount() - told <= 1);
        assertEquals(10, gifts().getCount());
    }

    @Test
    public void aServerThatDoesNotAnswerIsToldAFewTimesNotOverAndOver() throws Exception {
        server.stop();
        openWeekend(0);
        idleFor(1000);
        int told = ShadowToast.shownToastCount();
        // A server that does not answer may give only a few toasts, fewer than five, not one for
        // every retry.
        assertTrue(told < 5);
        // offline now, with the failed answers in the cache
        network(null);
        openWeekend(0);
        idleFor(1000);
        assertTrue(ShadowToast.shownToastCount() - told < 5);
    }

    @Test
    public void aMoveWhoseDownARowTookDoesNotPullTheList() throws Exception {
        openWeekend(10);
        // The MOVE has no DOWN before it, so the list has no start point; the refresh header's
        // spinner must stay hidden after the UP.
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.xlistview_header_progressbar).getVisibility());
    }

    @Test
    public void likeRaisesTheCountOnScreenAndOnTheServer() throws Exception {
        openWeekend(10);
        int before = serverGift(12).getZan();
        View row = gifts().getView(0, null, list);
        row.findViewById(R.id.imageView_Weedend_zan).performClick();
        // The count shown goes up at once on the tap: a server count of n is shown as n + 101
        // after it. The server count only reaches n + 1 later.
        assertEquals(String.valueOf(before + 1 + 100), text(row, R.id.textView_Weedend_zanCount));
        waitFor(() -> serverGift(12).getZan() == before + 1);
    }

    @Test
    public void tappingAGiftOpensItsLink() throws Exception {
        openWeekend(10);
        // the carousel, a header above the rows, comes by a call of its own
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_point_group)).getChildCount() == 3);
        // Positions count the list's headers and shift once the carousel is added, so the wait
        // above comes first; position 2 is then the newest gift's row.
        list.performItemClick(null, 2, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("T0012", intent.getStringExtra("topicId"));
        // the row under the gifts opens nothing
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineTheListComesFromTheLastVisitsCache() throws Exception {
        openWeekend(10);
        // Offline after one visit, the next visit must show the same first row from that visit's
        // cache.
        network(null);
        ShadowLooper.idleMainLooper();
        openWeekend(10);
        assertEquals("周末礼物12", text(gifts().getView(0, null, list), R.id.textView_Weedend_title));
    }

    @Test
    public void aScannedActivityCodeShowsThatActivitysPage() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView tab = ((PullToRefreshWebView) main.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
        // The tab's WebViewClient takes the scan link and starts the barcode scanner for a result.
        shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, "cloudsc6://SCAN");
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Sends back a scanned activity code as the scanner's result, under the "result" extra.
        shadowOf(main).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("result", "cloudsc6://ACTIVITY?A100"));
        ShadowLooper.idleMainLooper();
        WebView page = (WebView) main.findViewById(R.id.webView_main_weekend);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h3>开年抽奖</h3>"));
        // Image paths are joined to the server's address with its /ssFacade suffix removed.
        assertTrue(html.contains("<img src=\"" + server.url().replace("/ssFacade", "") + "/files/seed/lottery.png\""));
    }
}
