package biz.norlezo.cloudsee.dingding;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;

import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;

import com.garmetro.cloudsee.service.biz.impl.UserFacadeImpl;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.ShowServer;

/** Runs a fresh server's replacement on 127.0.0.1 in this JVM for each test and points the app at it. */
public abstract class ServerTest {
    /**
     * Static so the static helpers and subclasses reach the current test's server.
     */
    protected static ShowServer server;

    @Before
    public void startServer() throws Exception {
        // The test uses whatever address url() reports.
        server = ShowServer.start(0);
        // Set before RuntimeUtil.init runs, so the app sees this test's server.
        System.setProperty("dingding.remoteURL", server.url());
        RuntimeUtil.init(RuntimeEnvironment.getApplication());
        // Each test starts signed out. The static flag would otherwise carry over from the last
        // test.
        AppConfig.IS_LOGIN = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** a user signed in with a password, as LoginActivity4 leaves the app */
    protected static void signIn(String phone, String password) {
        new UserFacadeImpl().loginByPassword(phone, password);
        AppConfig.cachePhoneNum(RuntimeEnvironment.getApplication(), phone);
        AppConfig.IS_LOGIN = true;
    }

    /** the device's network from now on (null: offline); returns the one it had */
    protected static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returned so a test can put the old network back.
        NetworkInfo before = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    /** the list's load-more row, which a tap loads the next page with */
    protected static View footer(View list) {
        // The parent of the footer content is the clickable footer row.
        return (View) list.findViewById(R.id.xlistview_footer_content).getParent();
    }

    /** a finger pulls the list down from its top and lets go, as a pull-to-refresh asks */
    protected static void pullDown(View list) {
        // Down at y 10 and up at y 400: 390 px / 1.8 grows the header to 216 px, past the 50 px
        // refresh threshold.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** lets the main looper run for a while: for replies that should change nothing a person could wait for */
    protected static void idleFor(long millis) throws Exception {
        // Wall-clock time, since the app's threads run for real.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** lets the main looper run until the condition holds: the app's calls run on threads of their own */
    protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more pass runs what the satisfying call posted.
        ShadowLooper.idleMainLooper();
    }
}
