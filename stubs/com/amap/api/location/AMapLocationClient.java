/* Stand-in for the location SDK's client: takes fixes from Android's LocationManager GPS provider
 * (updates on the main looper at the option's interval) and hands each on as an AMapLocation with
 * error code 0; without location permission it reports one fix with error code 12. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private final LocationManager mLocationManager;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private AMapLocation mLastLocation;
    private boolean mStarted;
    private final LocationListener mGpsListener = location -> deliver(new AMapLocation(location, 0));

    public AMapLocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Keys are not checked by this stand-in. */
    public static void setApiKey(String key) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
        if (mStarted) {
            request();
        }
    }

    public void startLocation() {
        mStarted = true;
        request();
    }

    public void stopLocation() {
        mStarted = false;
        mLocationManager.removeUpdates(mGpsListener);
    }

    /** The last fix of this client; with the cache enabled, else the provider's last known one. */
    public AMapLocation getLastKnownLocation() {
        if (mLastLocation != null || !mOption.isLocationCacheEnable()) {
            return mLastLocation;
        }
        try {
            Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location == null ? null : new AMapLocation(location, 0);
        } catch (SecurityException e) {
            return null;
        }
    }

    private void request() {
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mOption.getInterval(), 0,
                    mGpsListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(new AMapLocation(new Location(LocationManager.GPS_PROVIDER), ERROR_NO_PERMISSION));
        }
    }

    private void deliver(AMapLocation location) {
        if (location.getErrorCode() == 0) {
            mLastLocation = location;
        }
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}
