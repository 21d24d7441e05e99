package com.autonavi.foundation.utils;

import android.location.Location;

import com.autonavi.ae.route.model.GeoPoint;

/**
 * Map geometry helpers.
 */
public final class MapUtil {

    /** Distance in metres on the WGS84 ellipsoid. */
    public static float getDistance(GeoPoint from, GeoPoint to) {
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), result);
        return result[0];
    }
}
