package com.autonavi.foundation.location;

import android.location.Location;

import com.amap.api.location.AMapLocation;

/**
 * Hears LocationSDK's fixes: the client's raw fix and the fix handed on by the location engine.
 */
public interface LocationCallback {
    void onOriginalLocationChanged(AMapLocation location);

    void onLocationChanged(Location location);
}
