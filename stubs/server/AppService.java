/* Stand-in for the show's server: appFacade and deviceFacade. */
package server;

import com.garmetro.cloudsee.service.biz.domain.AppInfo;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;

import java.util.Arrays;

class AppService {
    private final ShowServer server;

    AppService(ShowServer server) {
        this.server = server;
    }

    /** the latest version the server holds, and whether the caller's version is older */
    AppInfo checkUpdate(String deviceId, String appVersion, String buildVersion, String bundleId) {
        AppInfo latest = server.data.app;
        return new AppInfo(compare(latest.appVersion, appVersion) > 0, bundleId, latest.appVersion,
                latest.buildVersion, latest.updateUrl, latest.updateReason);
    }

    CommonResult registerDeviceInfo(String deviceId, String name, String sysName, String sysVersion,
            String model, String localizedModel, String language, String country) {
        Account me = server.me();
        server.data.devices.put(deviceId, Arrays.asList(me == null ? null : me.phone, name, sysName, sysVersion,
                model, localizedModel, language, country));
        return new CommonResult(true, null, null);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "")) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
