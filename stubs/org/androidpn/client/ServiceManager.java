/* Stand-in for the androidpn push client: no push server can be had; it keeps its settings and starts nothing. */
package org.androidpn.client;

import android.content.Context;

public class ServiceManager {
    private int notificationIcon;
    private boolean started;

    public ServiceManager(Context context) {
    }

    public void setNotificationIcon(int iconId) {
        notificationIcon = iconId;
    }

    public void startService() {
        started = true;
    }
}
