/* Stand-in for the AMap location SDK (a device): a test hands it a fix, which goes to the listeners that asked for one. */
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private static LocationManagerProxy instance;
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /**
     * The stub ignores provider, minTime and minDistance, which AMap uses to pace updates.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        listeners.add(listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }

    /** the device's fix, handed in by a test */
    public void deliverForTest(AMapLocation location) {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}
