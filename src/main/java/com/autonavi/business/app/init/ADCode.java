package com.autonavi.business.app.init;

import com.autonavi.business.application.BaseMapApplication;
import com.autonavi.business.wing.WingApplication;
import com.autonavi.foundation.location.LocationSDK;

/**
 * Caches the adcode of the current position in LocationSDK once a position is known; the look-up
 * blocks, so it runs on the application's pool.
 */
public class ADCode extends Initialization {

    @Override
    public void doInitialization(WingApplication application) {
        BaseMapApplication.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                if (LocationSDK.getInstance().getLatestLocation(false) != null) {
                    LocationSDK.getInstance().getAdCode();
                }
            }
        });
    }

    @Override
    String getBizName() {
        return "ADCode";
    }
}
