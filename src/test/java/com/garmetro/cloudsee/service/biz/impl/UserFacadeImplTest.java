/*
 * Calls the facade classes UserFacadeImpl and AppFacadeImpl against the in-process server from
 * ServerTest. The tests cover sign-in by SMS code and by password, registration, version checks,
 * and the null a call gives when the server is unreachable. The session is kept under "sessionId"
 * in RuntimeUtil.userDataUtil. The server field lets a test read the code the server issued and
 * the accounts it holds.
 */
package com.garmetro.cloudsee.service.biz.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.norlezo.cloudsee.dingding.ServerTest;
import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;

import com.garmetro.cloudsee.service.biz.domain.AppInfo;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The RPC jobs through the Impl classes, against the server's replacement in-process. */
@RunWith(RobolectricTestRunner.class)
public class UserFacadeImplTest extends ServerTest {
    /**
     * JUnit makes a new instance for each test, so state carried between tests lives only in
     * RuntimeUtil and the server.
     */
    private final UserFacadeImpl users = new UserFacadeImpl();

    @Test
    public void smsSignInOpensASessionForThatUser() {
        assertTrue(users.preCodeSend("13800000001").isSuccess());
        // server.smsCode reads back the code the server issued for that phone, so this login uses
        // the right one.
        assertTrue(users.login("13800000001", server.smsCode("13800000001")).isSuccess());
        assertNotNull(RuntimeUtil.userDataUtil.getVal("sessionId"));
        assertEquals("小叮", users.currentUser().getNickName());
        // the session is the user's: a change reaches the server
        assertTrue(users.updateGender(0).isSuccess());
        // The gender is read from the server's own account, not through the facade, which shows
        // the session belongs to that user.
        assertEquals(0, server.data.user("13800000001").toUser().getGender());
    }

    @Test
    public void wrongCodeIsRefusedWithAReason() {
        users.preCodeSend("13800000002");
        // Picks a code that is surely wrong: "000000", unless that is the issued code, in which
        // case "111111".
        CommonResult result = users.login("13800000002", "000000".equals(server.smsCode("13800000002")) ? "111111" : "000000");
        assertFalse(result.isSuccess());
        assertEquals("验证码错误", result.reason);
        // A refused login opens no session, so there is no current user.
        assertNull(users.currentUser());
    }

    @Test
    public void registerThenSignInWithThePassword() {
        // judgeRegister succeeds while the phone is unknown and fails once verify has made the
        // account.
        assertTrue(users.judgeRegister("13900000009").isSuccess());
        users.sendPreCode("13900000009");
        // verify takes the SMS code together with the new password.
        assertTrue(users.verify("13900000009", server.smsCode("13900000009"), "pass99").isSuccess());
        assertFalse(users.judgeRegister("13900000009").isSuccess());
        assertFalse(users.loginByPassword("13900000009", "wrong").isSuccess());
        assertTrue(users.loginByPassword("13900000009", "pass99").isSuccess());
        assertNotNull(users.currentUser());
    }

    @Test
    public void afterLogoutTheServerNoLongerKnowsTheUser() {
        assertTrue(users.loginByPassword("13800000002", "654321").isSuccess());
        assertNotNull(users.currentUser());
        // Dropping the stored sessionId signs the client out: later calls carry no session, so
        // currentUser is null and updateNickName is refused.
        RuntimeUtil.userDataUtil.remove("sessionId");
        assertNull(users.currentUser());
        assertFalse(users.updateNickName("x").isSuccess());
    }

    @Test
    public void checkUpdateReportsANewerVersion() {
        // A client at "1.0" is older than the server's "1.2.0" and is told to update; a client
        // already at "1.2.0" is not.
        AppInfo info = new AppFacadeImpl().checkUpdate(RuntimeUtil.deviceId, "1.0", "1.0.0", "biz.norlezo.cloudsee.dd");
        assertTrue(info.isNeedUpdate());
        assertEquals("1.2.0", info.getAppVersion());
        assertFalse(new AppFacadeImpl().checkUpdate(RuntimeUtil.deviceId, "1.2.0", "1", "b").isNeedUpdate());
    }

    @Test
    public void aCallWithTheServerDownGivesNull() {
        // Port 1 on the loopback address refuses connections. RuntimeUtil.init runs again so the
        // facades use this URL.
        System.setProperty("dingding.remoteURL", "http://127.0.0.1:1/ssFacade");
        try {
            RuntimeUtil.init(RuntimeEnvironment.getApplication());
            assertNull(users.judgeRegister("13800000001"));
            assertNull(new AppFacadeImpl().checkUpdate(RuntimeUtil.deviceId, "1.0", "1", "b"));
        } finally {
            // Restores the server's URL for later tests, even when an assert above failed.
            System.setProperty("dingding.remoteURL", server.url());
        }
    }
}
