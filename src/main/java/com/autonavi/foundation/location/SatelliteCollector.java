/*
 * Listens to GNSS status through LocationManager, with callbacks delivered on the looper given at
 * construction. After each update it holds the number of satellites reported and how many were
 * used in the fix. start registers the callback and stop removes it. The counts keep their last
 * values after stop.
 */
package com.autonavi.foundation.location;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Follows the GNSS status on the given looper between start and stop, keeping how many satellites
 * are seen and how many are used in the fix.
 */
public class SatelliteCollector {
    private final LocationManager mLocationManager;
    private final Handler mHandler;
    private int mSatellites;
    private int mUsedInFix;
    private final GnssStatus.Callback mCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int used = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    used++;
                }
            }
            mSatellites = status.getSatelliteCount();
            mUsedInFix = used;
        }
    };

    public SatelliteCollector(Context context, Looper looper) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mHandler = new Handler(looper);
    }

    public void start() {
        try {
            // Without location permission, the SecurityException is printed and nothing is
            // registered.
            mLocationManager.registerGnssStatusCallback(mCallback, mHandler);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        mLocationManager.unregisterGnssStatusCallback(mCallback);
    }
}
