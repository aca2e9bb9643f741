/*
 * Holds process-wide runtime state in static fields: a properties-backed user data store in the
 * app's files directory, the remote facade handler built on it, and a persisted device id. init
 * must run before rfh, userDataUtil or setLALO are used. It is synchronized so concurrent callers
 * cannot interleave the device-id check-and-store.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.content.Context;

import biz.norlezo.rpc.core.RemoteFacadeHandler;
import biz.norlezo.rpc.util.UserDataUtil;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.http.impl.cookie.DateUtils;

public class RuntimeUtil {
    public static RemoteFacadeHandler rfh;
    public static UserDataUtil userDataUtil;
    public final static String USER_RUNTIME_FILE = "user_runtime.properties";

    public static final String remoteURL = "http://rpc.example:8680/ssFacade";

    public static String deviceId;

    public static final String LALO = "lalo";

    public static String lalo;


    public static synchronized void init(final Context context) {
        userDataUtil = new UserDataUtil(new File(context.getFilesDir(), USER_RUNTIME_FILE));

        // A "dingding.remoteURL" system property overrides the built-in remoteURL.
        rfh = new RemoteFacadeHandler(userDataUtil, System.getProperty("dingding.remoteURL", remoteURL));

        // The id is kept in memory, then read from the store, and only generated and stored when
        // both are absent, so it survives restarts.
        if (deviceId == null) {
            deviceId = userDataUtil.getVal("deviceId");
            if (deviceId == null) {
                deviceId = genUUID();
                userDataUtil.store("deviceId", deviceId);
            }
        }
    }

    private static String genUUID() {
        // The result has the form <14-digit timestamp>-<6 letters>-<12 letters>, 34 characters in
        // all. The method also assigns deviceId itself as a side effect.
        String datetimestr = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        deviceId = datetimestr + "-" + RandomStringUtils.randomAlphabetic(6) + "-"
                + RandomStringUtils.randomAlphabetic(6) + RandomStringUtils.randomAlphabetic(6);
        return deviceId;
    }

    /**
     * Persists the value under the "lalo" key in the store; the static lalo field is left
     * unchanged.
     */
    public static void setLALO(String lalo) {
        userDataUtil.store(LALO, lalo);
    }
}
