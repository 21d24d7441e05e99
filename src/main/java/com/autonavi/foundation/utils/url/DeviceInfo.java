/*
 * Picks the newest last-known fix among the enabled providers and turns it into whole millionths
 * of a degree. getLon and getLat each query the providers again, so the two values may come from
 * different fixes.
 */
package com.autonavi.foundation.utils.url;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position from Android's location providers, in millionths of a
 * degree (0 when none is known or location is not permitted).
 */
public final class DeviceInfo {
    private final Context mContext;

    private DeviceInfo(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    public int getLon() {
        Location location = lastKnown();
        // Example: longitude 116.397128 becomes 116397128; rounding instead of truncating keeps
        // floating error from dropping the last unit.
        return location == null ? 0 : (int) Math.round(location.getLongitude() * 1000000d);
    }

    public int getLat() {
        Location location = lastKnown();
        return location == null ? 0 : (int) Math.round(location.getLatitude() * 1000000d);
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix by timestamp wins, whatever its accuracy.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A missing location permission gives null here, which the getters turn into 0.
            return null;
        }
        return best;
    }
}
