/* Stand-in for the location SDK's fix: an Android Location with the client's error code (0 = a good fix). */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int mErrorCode;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
