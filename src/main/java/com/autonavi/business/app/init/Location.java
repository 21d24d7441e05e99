/*
 * Starts the location service at launch, but only when fine location permission is already held.
 */
package com.autonavi.business.app.init;

import android.Manifest;
import android.content.pm.PackageManager;

import com.autonavi.business.wing.WingApplication;
import com.autonavi.foundation.location.LocationSDK;

/**
 * Starts locating once the location permission is granted.
 */
public class Location extends Initialization {

    @Override
    public void doInitialization(WingApplication application) {
        // init runs before startLocation; without the permission neither is called and the step
        // does nothing.
        if (application.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationSDK.getInstance().init();
            LocationSDK.getInstance().startLocation();
        }
    }

    @Override
    String getBizName() {
        return "Location";
    }
}
