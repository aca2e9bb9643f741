/*
 * App-wide settings and shared mutable state: preference keys and file names, page URLs, cache
 * database names, and static flags such as IS_LOGIN and IS_NETWORK that several screens read and
 * overwrite. The static helpers save a cookie in the private "cookieInfo" preferences file and a
 * phone number in the file named by SAVE_LOGIN_LOGININFO, each with a synchronous commit(). A
 * non-empty cached phone number is what the base activity, base fragment and application treat as
 * logged in.
 */
package biz.norlezo.cloudsee.dingding.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    public static final Boolean DEBUG = true;
	public static final String Activity_ID_FragmentMain="A201507011000000021";
    public static String Activity_ID_FragmentWeedendWebView = "A201508121500000027";
    public static String Activity_ID_FragmentWeedendWebView_CHANGE = "A201508121500000027";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String COMMENT_NAME = "COMMENT";
    public static String SAVE_ADDRESS_ADDRESS1 = "address1";
    public static String SAVE_ADDRESS_ADDRESS2 = "address2";
    public static String SAVE_DETAILS_BITMAP = "bitmap";

    public static String SAVE_INFO_MYINFO = "myInfo";

    /**
     * Used as the name of the preferences file that holds the phone number, so renaming it makes
     * getCachedPhoneNum return null for numbers saved under the old name.
     */
    public static String SAVE_LOGIN_LOGININFO = "loginInfo";

    public static final String KEY_PHONE_NUM = "phone";
    public static String SAVE_SETINFO_LOGININFO_NAME = "infoName";
    public static String SAVE_SETINFO_LOGININFO_SEX = "infoSex";
    public static String SAVE_SETINFO_LOGININFO_BIRTHDAY = "infoBirthday";
    public static String SAVE_TOPIC_MYTVLABLE = "myTvLable";
    public static String SAVE_MAIN_MAINCONTENT = "mainContent";

    public static String PAY_SUCCESS_URL = "";
    public static String PAY_FAIL_URL = "";

    public static String SAVE_WEEDEND_WEEDENTCONTENT = "weedendContent";

    public static String MAIN_MENU_URL = "http://c6.shop.example/oneActivity/nav/indexNav.htm#navClick";
    public static String MAIN_MENU_SELECT_URL = "http://c.100.shop.example/oneActivity/index.htm?shopId=YOUR_SHOP_ID";
    public static String ALL_WEB_URL = "http://c.100.shop.example/oneActivity/index.htm?shopId=YOUR_SHOP_ID";
    public static final String MAIN_URL = "http://c.100.shop.example/oneActivity/index.htm?shopId=YOUR_SHOP_ID";

    public static String SET_WEB_LOGIN = "";
    /** 本应用网页的域名：安全码只发给这些域名及其子域名下的网页 */
    public static final String[] OWN_HOSTS = {"shop.example", "shopsite.example", "mall.example"};


    /**
     * Non-final statics like these are process-wide state: a value assigned here is seen by every
     * class until the process ends, and is lost when it does.
     */
    public static String password = "" ;
    public static String phone = "" ;
    public static String orderId = "" ;
    public static String imgUrl = "";

    public static int closeForRefund = -1;

	public static final String DB_DATABASE_NAME = "cache.db";
    public static final String DB_TABLE_NAME = "t_cache";


    /**
     * IS_LOGIN and IS_NETWORK are rewritten by each BaseActivity or BaseFragment init and by
     * MyApplication.onCreate, so they hold the result of the latest check rather than live state.
     */
    public static boolean IS_SHOW_PULL_TO_REFRESH_HEAD= false;
    public static boolean IS_LOGIN =false;
    public static boolean IS_NETWORK =false;
 

    /**
     *获取缓存的cookie
     * @param context 上下文对象
     * @return 如果成功返回cookie否则返回null
     */
    public static String getCachedCookie(Context context) {
        SharedPreferences settings = context
                .getSharedPreferences("cookieInfo", Context.MODE_PRIVATE);
        final String cookie = settings.getString("cookie", null);
        return cookie;
    }
    /**
     * 缓存cookie
     * @param context 上下文对象
     * @param cookie 缓存的cookie
     */
    public static void cachePhoneCookie(Context context, String cookie) {
        SharedPreferences settings = context
                .getSharedPreferences("cookieInfo", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = settings.edit();
        edit.putString("cookie", cookie);
        // commit() writes to disk before returning, so it blocks the calling thread but a read
        // right after sees the new value.
        edit.commit();
    }

    /**
     * 获取缓存的手机号
     * @param context 上下文对象
     * @return 如果成功返回手机号否则返回null
     */
    public static String getCachedPhoneNum(Context context) {
        SharedPreferences settings = context
                .getSharedPreferences(SAVE_LOGIN_LOGININFO, Context.MODE_PRIVATE);
        final String phoneNum = settings.getString(KEY_PHONE_NUM, null);
        return phoneNum;
    }
    /**
     * 缓存手机号
     * @param context 上下文对象
     * @param phoneNum 缓存的手机号
     */
    public static void cachePhoneNum(Context context, String phoneNum) {
        SharedPreferences settings = context
                .getSharedPreferences(SAVE_LOGIN_LOGININFO, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = settings.edit();
        // Passing null for phoneNum removes the key, after which getCachedPhoneNum returns null
        // and the login checks treat the user as logged out.
        edit.putString(KEY_PHONE_NUM, phoneNum);
        edit.commit();
    }
}
