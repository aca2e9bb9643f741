/* Stand-in for the show's server: its state, seeded from stubs/show-data.json. */
package server;

import com.garmetro.cloudsee.service.biz.domain.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShowData {
    /** the latest version of the app */
    AppInfo app;
    List<Account> users = new ArrayList<Account>();

    /** SMS codes sent, by phone */
    transient Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** registered devices, by device id */
    public transient Map<String, List<String>> devices = new ConcurrentHashMap<String, List<String>>();

    public Account user(String phone) {
        for (Account a : users) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }
}
