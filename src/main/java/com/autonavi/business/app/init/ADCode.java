package com.autonavi.business.app.init;

import com.autonavi.business.application.BaseMapApplication;
import com.autonavi.business.wing.WingApplication;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.location.LocationSDK;

/**
 * Caches the adcode of the current position in LocationSDK; the look-up blocks, so it runs on
 * the application's pool.
 */
public class ADCode extends Initialization {

    @Override
    public void doInitialization(WingApplication application) {
        BaseMapApplication.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LocationSDK.getInstance().getAdCode();
                } catch (RuntimeException e) {
                    Logs.e("ADCode", "no adcode: " + e);
                }
            }
        });
    }

    @Override
    String getBizName() {
        return "ADCode";
    }
}
