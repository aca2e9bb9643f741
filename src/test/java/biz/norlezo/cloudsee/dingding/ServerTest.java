package biz.norlezo.cloudsee.dingding;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ShowServer;

/** Runs the server's replacement on 127.0.0.1 in this JVM and points the app at it. */
public abstract class ServerTest {
    protected static ShowServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShowServer.start(0);
        System.setProperty("dingding.remoteURL", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        RuntimeUtil.init(RuntimeEnvironment.getApplication());
    }

    /** lets the main looper run until the condition holds: the app's calls run on threads of their own */
    protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
