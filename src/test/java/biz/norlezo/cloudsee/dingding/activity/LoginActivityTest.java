/*
 * Robolectric tests that drive the sign-in, registration, password-reset, sign-out and profile
 * screens against the test server from ServerTest. Each test types into fields, clicks, then waits
 * with waitFor until a toast, a field's text or the server's data shows the result, since server
 * replies arrive asynchronously. signedOut runs before every test so no phone or login flag
 * carries over. typeCode and setPassword hold the order the screens need: phone first, then a code
 * request, then the server's code, then submit. The profile tests sign in through UserFacadeImpl
 * directly and read InfoActivity's rows, whose text ends in two spaces.
 */
package biz.norlezo.cloudsee.dingding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.ServerTest;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.view.PullToRefreshWebView;

import com.garmetro.cloudsee.service.biz.impl.UserFacadeImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sign in by SMS code or password, register, a forgotten password, sign out, and the profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    /**
     * Clears both halves of the signed-in state before each test, so a phone or flag left by an
     * earlier test cannot make signedInAs pass; the empty phone is also what the sign-out tests
     * expect afterwards.
     */
    @Before
    public void signedOut() {
        AppConfig.cachePhoneNum(RuntimeEnvironment.getApplication(), "");
        AppConfig.IS_LOGIN = false;
    }

    /**
     * The cast means id must name an EditText on that screen, or the test fails with a
     * ClassCastException rather than an assertion.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits rather than checking once, because the toast follows the server's reply and is not up
     * yet when the click returns.
     */
    private static void toastSays(String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * Also reads EditText fields, since EditText extends TextView; setPassword uses it on the
     * phone field.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * True only when the cached phone matches and IS_LOGIN is set; a cached phone with the flag
     * cleared, or the reverse, counts as signed out.
     */
    private static boolean signedInAs(String phone) {
        return phone.equals(AppConfig.getCachedPhoneNum(RuntimeEnvironment.getApplication())) && AppConfig.IS_LOGIN;
    }

    /** gets an SMS code on the screen and types the one the server sent */
    private static void typeCode(Activity a, String phone) throws Exception {
        type(a, R.id.editText_login_phone, phone);
        // Drops any earlier code for this phone so the wait below passes only once the new request
        // has produced one; without it the wait could return at once with a stale code.
        server.data.codes.remove(phone);
        a.findViewById(R.id.tv_login_getpossword).performClick();
        waitFor(() -> server.smsCode(phone) != null);
        // The code goes into the same field that the password screen uses for the password.
        type(a, R.id.editText_login_setpassword, server.smsCode(phone));
    }

    @Test
    public void smsSignIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeCode(login, "13800000001");
        login.findViewById(R.id.tv_login_submit).performClick();
        toastSays("登录成功");
        assertTrue(signedInAs("13800000001"));
        // Checks that the server's profile reached the session, not only that the flag was set.
        assertEquals("小叮", new UserFacadeImpl().currentUser().getNickName());
    }

    @Test
    public void aWrongCodeOrAnEmptyPhoneIsRefused() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the phone still empty the request is refused at once, so the latest toast can be
        // read without waiting.
        login.findViewById(R.id.tv_login_getpossword).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        typeCode(login, "13800000002");
        // Prefixing "x" makes the typed code differ from the server's whatever its value, so the
        // refusal toast must follow.
        type(login, R.id.editText_login_setpassword, "x" + server.smsCode("13800000002"));
        login.findViewById(R.id.tv_login_submit).performClick();
        toastSays("登录失败:验证码错误");
        assertFalse(AppConfig.IS_LOGIN);
    }

    @Test
    public void passwordSignIn() throws Exception {
        // LoginActivity4 is the password screen; this phone and password are the account the other
        // password tests also sign in with.
        Activity login = Robolectric.buildActivity(LoginActivity4.class).setup().get();
        type(login, R.id.editText_login_phone, "13800000002");
        type(login, R.id.editText_login_setpassword, "654321");
        login.findViewById(R.id.tv_login_submit).performClick();
        toastSays("登录成功");
        assertTrue(signedInAs("13800000002"));
        assertTrue(login.isFinishing());
    }

    /** LoginActivity4's register or forgotten-password link, then the code and the new password */
    private void setPassword(ActivityController<LoginActivity4> login, int link, String phone, String password) throws Exception {
        // link chooses whether LoginActivity3 opens for registering or for a forgotten password;
        // Robolectric does not start it, so the recorded intent is replayed into a new
        // LoginActivity3.
        login.get().findViewById(link).performClick();
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(LoginActivity3.class, next).setup().get();
        typeCode(page, phone);
        type(page, R.id.et_login_pwd, password);
        type(page, R.id.et_login_pwdConfirm, password);
        page.findViewById(R.id.tv_login_submit).performClick();
        toastSays("操作成功");
        assertTrue(page.isFinishing());
        // The restart cycle lets the login screen refill its fields after LoginActivity3 finishes;
        // the phone check then confirms the number was carried back.
        login.pause().stop().restart().start().resume();
        assertEquals(phone, text(login.get(), R.id.editText_login_phone));
        // No password is typed here, so the expected success relies on what the screen holds after
        // the restart.
        login.get().findViewById(R.id.tv_login_submit).performClick();
        toastSays("登录成功");
        assertTrue(signedInAs(phone));
    }

    @Test
    public void registerANewPhoneThenSignInWithItsPassword() throws Exception {
        ActivityController<LoginActivity4> login = Robolectric.buildActivity(LoginActivity4.class).setup();
        setPassword(login, R.id.tv_login_register, "13911112222", "reg-pass");
        // The server keeps the new password exactly as typed on both fields.
        assertEquals("reg-pass", server.data.user("13911112222").password);

        // A second pass through the register link checks the title of the register mode and that
        // an existing phone is turned away.
        login.get().findViewById(R.id.tv_login_register).performClick();
        Activity again = Robolectric.buildActivity(LoginActivity3.class, shadowOf(login.get()).getNextStartedActivity()).setup().get();
        assertEquals("注册", text(again, R.id.tv_login_title));
        type(again, R.id.editText_login_phone, "13800000001");
        // 13800000001 already has an account, so the code request is refused with a toast.
        again.findViewById(R.id.tv_login_getpossword).performClick();
        toastSays("该手机号已注册");
    }

    @Test
    public void aForgottenPasswordIsReplacedThroughACode() throws Exception {
        ActivityController<LoginActivity4> login = Robolectric.buildActivity(LoginActivity4.class).setup();
        setPassword(login, R.id.tv_login_forgetPwd, "13800000002", "new-pass");
        assertEquals("new-pass", server.data.user("13800000002").password);
        // Puts back 654321 so this account again matches the password the other tests sign in
        // with.
        server.data.user("13800000002").password = "654321";
    }

    @Test
    public void smsSignInWithCountdown() throws Exception {
        Activity login4 = Robolectric.buildActivity(LoginActivity4.class).setup().get();
        // This icon on the password screen opens LoginActivity2, the SMS screen with the
        // countdown.
        login4.findViewById(R.id.iv_login_phone).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity2.class, shadowOf(login4).getNextStartedActivity()).setup().get();
        typeCode(login, "13800000001");
        // Waits until the code button shows its countdown text, so the countdown is running before
        // the form is submitted.
        waitFor(() -> text(login, R.id.tv_login_getpossword).startsWith("已发送("));
        login.findViewById(R.id.tv_login_submit).performClick();
        toastSays("登录成功");
        assertTrue(signedInAs("13800000001"));
    }

    @Test
    public void signOutForgetsThePhoneAndTheSession() throws Exception {
        UserFacadeImpl users = new UserFacadeImpl();
        // Runs the same sign-out twice, once from the Me tab's row and once through the web tab's
        // USERLOGOUT link, rebuilding the signed-in state each pass.
        for (boolean fromMeTab : new boolean[] {true, false}) {
            // Sets both the server session and the cached state, since sign-out is expected to
            // clear both.
            users.loginByPassword("13800000002", "654321");
            AppConfig.cachePhoneNum(RuntimeEnvironment.getApplication(), "13800000002");
            AppConfig.IS_LOGIN = true;
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            if (fromMeTab) {
                main.findViewById(R.id.radioButton_main_me).performClick();
                ShadowLooper.idleMainLooper();
                main.findViewById(R.id.layout_me_login).performClick();
            } else {
                WebView web = ((PullToRefreshWebView) main.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
                // Calls the WebView client directly, as a page link would reach it.
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cloudsc6://USERLOGOUT");
            }
            // Both routes ask for confirmation in a dialog; its positive button does the sign-out.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("", AppConfig.getCachedPhoneNum(main));
            assertNull(users.currentUser());
        }
    }

    @Test
    public void profileShowsTheServersNicknameSexAndBirthday() throws Exception {
        new UserFacadeImpl().loginByPassword("13800000001", "123456");
        Activity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The profile loads from the server after the screen opens, hence the wait; each row shows
        // the value followed by two spaces.
        waitFor(() -> text(info, R.id.textView_info_name).equals("小叮  "));
        assertEquals("男  ", text(info, R.id.textView_info_sex));
        assertEquals("1990-05-01  ", text(info, R.id.textView_info_birthday));
    }

    @Test
    public void aProfileEditedEarlierIsSentBeforeTheServersIsShown() throws Exception {
        new UserFacadeImpl().loginByPassword("13800000002", "654321");
        // Stores a local, not yet sent sex edit before the screen opens, as if made in an earlier
        // session.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), AppConfig.SAVE_INFO_MYINFO, "sex", "男");
        Activity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Gender 1 is the value the server holds for "男", as editedProfileReachesTheServerAndShows
        // also shows.
        waitFor(() -> server.data.user("13800000002").toUser().getGender() == 1);
        // Gives the screen's later server load time to run, so the check below sees the row after
        // it, still showing the sent value.
        idleFor(500);
        assertEquals("男  ", text(info, R.id.textView_info_sex));
    }

    @Test
    public void editedProfileReachesTheServerAndShows() throws Exception {
        new UserFacadeImpl().loginByPassword("13800000002", "654321");
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class).setup();
        // Waits for the server's first load; for this account it shows the other sex value, so the
        // later change is visible.
        waitFor(() -> text(info.get(), R.id.textView_info_sex).equals("女  "));
        String[] tags = {"name", "sex", "birthday"};
        int[] rows = {R.id.layout_info_name, R.id.layout_info_sex, R.id.layout_info_birthday};
        // Each pass opens SetInfoActivity for one row; tags[i] and rows[i] pair by index, and the
        // tag extra tells the edit screen which field it edits.
        for (int i = 0; i < 3; i++) {
            info.get().findViewById(rows[i]).performClick();
            Intent next = shadowOf(info.get()).getNextStartedActivity();
            assertEquals(tags[i], next.getStringExtra("tag"));
            Activity set = Robolectric.buildActivity(SetInfoActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper();
            // For the birthday pass DatePicker months count from zero, so updateDate(1988, 6, 9)
            // is 9 July, read back below as 1988.7.9.
            if (i == 0) {
                type(set, R.id.et_fm_info_name, "阿丁");
            } else if (i == 1) {
                set.findViewById(R.id.tv_fg_info_sex_man).performClick();
            } else {
                ((DatePicker) set.findViewById(R.id.datePicker1)).updateDate(1988, 6, 9);
            }
            set.findViewById(R.id.textView_setinfo_save).performClick();
            // The restart cycle makes InfoActivity show the saved values again after the edit
            // screen closes.
            info.pause().stop().restart().start().resume();
        }
        assertEquals("阿丁  ", text(info.get(), R.id.textView_info_name));
        assertEquals("男  ", text(info.get(), R.id.textView_info_sex));
        assertEquals("1988.7.9  ", text(info.get(), R.id.textView_info_birthday));
        // Waits on the birthday because the edits reach the server asynchronously; the name and
        // gender are checked after it.
        waitFor(() -> "1988.7.9".equals(server.data.user("13800000002").toUser().getBirth()));
        assertEquals("阿丁", server.data.user("13800000002").toUser().getNickName());
        assertEquals(1, server.data.user("13800000002").toUser().getGender());
    }
}
