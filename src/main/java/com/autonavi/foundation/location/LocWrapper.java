/*
 * Relays location fixes to one listener. initLocEngine sets it and destroyLocEngine clears it.
 * setGpsInfo copies each AMapLocation into a plain Location and hands it on, or drops it when no
 * listener is set. The field is volatile, so these calls may come from different threads.
 */
package com.autonavi.foundation.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;

import com.amap.api.location.AMapLocation;

/**
 * The location engine: hands the client's fixes on, as plain Locations, to the listener set by
 * initLocEngine until destroyLocEngine.
 */
public class LocWrapper {
    private static final LocWrapper sInstance = new LocWrapper();
    private volatile LocationListener mListener;

    public static LocWrapper getInstance() {
        return sInstance;
    }

    public void initLocEngine(Context context, LocationListener listener) {
        mListener = listener;
    }

    public void destroyLocEngine(Context context) {
        mListener = null;
    }

    public void setGpsInfo(AMapLocation aMapLocation, boolean isMock) {
        // Read once into a local, so a concurrent destroyLocEngine cannot null it between the
        // check and the call.
        LocationListener listener = mListener;
        if (listener == null || aMapLocation == null) {
            return;
        }
        Location location = new Location(aMapLocation);
        if (isMock && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            location.setMock(true);
        }
        listener.onLocationChanged(location);
    }
}
