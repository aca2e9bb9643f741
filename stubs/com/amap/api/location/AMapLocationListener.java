/* Stand-in for the AMap location SDK (a device): a test hands it a fix, which goes to the listeners that asked for one. */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
