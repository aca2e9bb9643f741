package biz.norlezo.cloudsee.dingding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.ServerTest;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.fragment.FragmentMainWeb;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.cloudsee.dingding.view.PullToRefreshWebView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app as the launcher starts it: splash, main screen, its web tab and the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    /**
     * The update test expects 1.2.0 to count as newer than the app, while
     * theSameOrAnOlderVersionShowsNoDialog replaces it with 1.0.0 and 0.10.1.
     */
    @Before
    public void latestVersion() {
        server.data.app.appVersion = "1.2.0";
    }

    /** a phone kept from an earlier sign-in, as MyApplication finds it at start */
    private static void signIn(String phone) {
        // Sets only the local state; no server session is created here.
        AppConfig.cachePhoneNum(RuntimeEnvironment.getApplication(), phone);
        AppConfig.IS_LOGIN = true;
    }

    /** the launcher's start: the splash, then the screen it hands over to */
    private MainActivity launch() {
        AppLoadingActivity splash = Robolectric.buildActivity(AppLoadingActivity.class).setup().get();
        // Idling four seconds of main-looper time runs the splash's delayed handover without a
        // real wait.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The handover target is checked first, then that same intent builds MainActivity so
        // whatever it carries reaches the main screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static Intent nextStarted(MainActivity main, Class<?> expected) {
        // Each call takes the intent off Robolectric's queue of started activities, so checks must
        // follow the order the screens were started in.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean shown(MainActivity main, int id) {
        View view = main.findViewById(id);
        // A view that exists but sits in a hidden fragment counts as not shown, as does an id not
        // found in the current layout.
        return view != null && view.isShown();
    }

    /** the sign-in dialog is up; its button opens the password sign-in */
    private static void assertSignInDialogOpensLogin(MainActivity main) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming is expected to open LoginActivity4, the password screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        nextStarted(main, LoginActivity4.class);
    }

    @Test
    public void launchMakesAndKeepsTheDeviceIdAndShowsTheFirstWebTab() {
        // Clearing the id forces launch to make a new one, which must then be kept in userDataUtil
        // under "deviceId".
        RuntimeUtil.deviceId = null;
        MainActivity main = launch();
        assertNotNull(RuntimeUtil.deviceId);
        assertEquals(RuntimeUtil.deviceId, RuntimeUtil.userDataUtil.getVal("deviceId"));
        WebView web = ((PullToRefreshWebView) main.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
        assertEquals(AppConfig.MAIN_MENU_SELECT_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        launch();
        // The version check answers asynchronously, so the dialog is waited for.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("版本升级", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(server.data.app.updateReason, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void theSameOrAnOlderVersionShowsNoDialog() throws Exception {
        for (String version : new String[] {"1.0.0", "0.10.1"}) {
            server.data.app.appVersion = version;
            launch();
            // With no dialog to wait for, a fixed idle gives the check time to run before
            // asserting that none appeared; each version gets its own launch.
            idleFor(1000);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void onlyAMenuLinkFailingToLoadGoesBackToTheMenu() {
        MainActivity main = launch();
        WebView menu = (WebView) main.findViewById(R.id.webViewMainTest);
        WebViewClient client = shadowOf(menu).getWebViewClient();
        String link = "http://c6.shop.example/oneActivity/nav/other.htm";
        // loadUrl records the link as the last loaded URL, so any reload afterwards shows up as a
        // change.
        menu.loadUrl(link);
        // An error reported for the menu page itself must leave the link in place; only an error
        // for another link sends the view back to MAIN_MENU_URL.
        client.onReceivedError(menu, -2, "net::ERR_INTERNET_DISCONNECTED", AppConfig.MAIN_MENU_URL);
        assertEquals(link, shadowOf(menu).getLastLoadedUrl());
        client.onReceivedError(menu, -2, "net::ERR_INTERNET_DISCONNECTED", link);
        assertEquals(AppConfig.MAIN_MENU_URL, shadowOf(menu).getLastLoadedUrl());
    }

    @Test
    public void theWebTabSendsTheSafeCodeOnlyToTheShowsPages() throws Exception {
        signIn("13800000001", "123456");
        MainActivity main = launch();
        WebView web = ((PullToRefreshWebView) main.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "cloudsc6://safecode?redirect_uri=http%3A%2F%2Fshop.example%2Fu.htm");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("http://shop.example/u.htm?safecode="));
        String own = shadowOf(web).getLastLoadedUrl();
        // A redirect to another host must load nothing, so the last URL stays the one from the
        // first link.
        client.shouldOverrideUrlLoading(web, "cloudsc6://safecode?redirect_uri=http%3A%2F%2Fother.example%2Fu.htm");
        idleFor(500);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
    }

    /** the home tab's page: the Fragment that the home button shows */
    private static WebView homeTab(MainActivity main) throws Exception {
        main.findViewById(R.id.radioButton_main_home).performClick();
        ShadowLooper.idleMainLooper();
        // Reads MainActivity's private fragmentMainWeb field by reflection to reach the home
        // fragment's view and the web view inside it.
        Field home = MainActivity.class.getDeclaredField("fragmentMainWeb");
        home.setAccessible(true);
        View page = ((FragmentMainWeb) home.get(main)).getView();
        return ((PullToRefreshWebView) page.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
    }

    @Test
    public void theHomeTabShowsItsCachedPageAndRoutesScansAndSafeCodes() throws Exception {
        signIn("13800000001", "123456");
        // Stores a cached home page and clears both MyApplication content fields, so the home
        // fragment has only the cache to show.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), FragmentMainWeb.HTML_DATA_CACHE, "HTML", "<p>上次的首页</p>");
        MyApplication.mainContent = null;
        MyApplication.mainNetContent = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView home = homeTab(main);
        assertEquals("<p>上次的首页</p>", shadowOf(home).getLastLoadDataWithBaseURL().data);
        WebViewClient client = shadowOf(home).getWebViewClient();
        client.shouldOverrideUrlLoading(home, "cloudsc6://SCAN");
        // The scan screen is started for a result; the test feeds back a result that is itself a
        // cloudsc6 link, which must then open OrderActivity.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("result", "cloudsc6://TRADES"));
        nextStarted(main, OrderActivity.class);
        // Clears the queue so the wait below reacts only to the activity the safe-code link
        // starts.
        shadowOf(main).clearNextStartedActivities();
        // the first tap on a safe-code link opens the page with the code the server just made
        client.shouldOverrideUrlLoading(home, "cloudsc6://safecode?redirect_uri=http%3A%2F%2Fshop.example%2Fu.htm");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The page URL travels in the cGoodsId extra; the code is the text after its first '=', so
        // for u.htm?safecode=abc the server must list abc among the user's codes.
        String url = nextStarted(main, OutLinkActivity.class).getStringExtra("cGoodsId");
        assertTrue(server.data.user("13800000001").safeCodesContains(url.substring(url.indexOf('=') + 1)));
        client.shouldOverrideUrlLoading(home, "cloudsc6://safecode?redirect_uri=http%3A%2F%2Fother.example%2Fu.htm");
        idleFor(500);
        // A redirect to another host starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSignedInStartRegistersTheDevice() throws Exception {
        signIn("13800000001");
        launch();
        waitFor(() -> server.data.devices.containsKey(RuntimeUtil.deviceId));
        // The server keys devices by device id; element 1 of the stored entry is the platform.
        assertEquals("ANDROID", server.data.devices.get(RuntimeUtil.deviceId).get(1));
    }

    @Test
    public void tabsSwitchTheFragmentShown() {
        MainActivity main = launch();
        main.findViewById(R.id.radioButton_main_weekend).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, R.id.xlv_weekend));
        main.findViewById(R.id.radioButton_main_me).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, R.id.tv_me_login));
        assertFalse(shown(main, R.id.xlv_weekend));
        main.findViewById(R.id.radioButton_main_home).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shown(main, R.id.tv_me_login));
        // The selected home button is disabled, so tapping it again cannot re-run the tab switch.
        assertFalse(main.findViewById(R.id.radioButton_main_home).isEnabled());
    }

    @Test
    public void webTabLinksOpenTheirScreens() {
        MainActivity main = launch();
        WebView web = ((PullToRefreshWebView) main.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the client handled the link; the text after '?' becomes the id extra, while
        // TOPICS takes its id from the path after '/'.
        assertTrue(client.shouldOverrideUrlLoading(web, "cloudsc6://TOPIC?T100"));
        assertEquals("T100", nextStarted(main, TopicActivity.class).getStringExtra("topicId"));
        client.shouldOverrideUrlLoading(web, "cloudsc6://GOODS?G200");
        assertEquals("G200", nextStarted(main, DetailsActivity.class).getStringExtra("cGoodsId"));
        client.shouldOverrideUrlLoading(web, "cloudsc6://TOPICS/T");
        assertEquals("T", nextStarted(main, TopicsActivity.class).getStringExtra("topicsId"));
        client.shouldOverrideUrlLoading(web, "cloudsc6://USERLOGIN");
        nextStarted(main, LoginActivity.class);
        client.shouldOverrideUrlLoading(web, "cloudsc6://SHAKE");
        // Signed out, SHAKE and TRADES start nothing directly and show the sign-in dialog instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertSignInDialogOpensLogin(main);
        client.shouldOverrideUrlLoading(web, "cloudsc6://TRADES");
        assertSignInDialogOpensLogin(main);
    }

    @Test
    public void meTabSignedOutAsksToSignIn() {
        MainActivity main = launch();
        main.findViewById(R.id.radioButton_main_me).performClick();
        ShadowLooper.idleMainLooper();
        // Signed out, the info row shows the sign-in prompt; signed in, it shows the phone, as the
        // next test checks.
        assertEquals("请登录", ((TextView) main.findViewById(R.id.textView_me_info)).getText().toString());
        main.findViewById(R.id.layout_me_order).performClick();
        assertSignInDialogOpensLogin(main);
    }

    @Test
    public void meTabSignedInOpensItsScreensAndSignsOut() {
        signIn("13800000001");
        MainActivity main = launch();
        main.findViewById(R.id.radioButton_main_me).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.textView_me_info)).getText().toString());
        main.findViewById(R.id.layout_me_order).performClick();
        nextStarted(main, OrderActivity.class);
        main.findViewById(R.id.layout_me_address).performClick();
        nextStarted(main, AddressActivity.class);
        main.findViewById(R.id.layout_me_info).performClick();
        nextStarted(main, InfoActivity.class);
        main.findViewById(R.id.layout_me_rock).performClick();
        nextStarted(main, RockActivity1.class);
        main.findViewById(R.id.layout_me_login).performClick();
        // Signing out from the Me row asks for confirmation; after it the phone and flag are
        // cleared and LoginActivity opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", AppConfig.getCachedPhoneNum(main));
        assertFalse(AppConfig.IS_LOGIN);
        nextStarted(main, LoginActivity.class);
    }
}
