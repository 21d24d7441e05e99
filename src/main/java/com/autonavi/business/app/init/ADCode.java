package com.autonavi.business.app.init;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.autonavi.business.application.BaseMapApplication;
import com.autonavi.business.wing.WingApplication;
import com.autonavi.foundation.location.LocationCallback;
import com.autonavi.foundation.location.LocationSDK;
import com.autonavi.utils.os.UiExecutor;

/**
 * Caches the adcode of the current position in LocationSDK once a position is known: at once, or
 * else on the first fix that LocationSDK reports; the look-up blocks, so it runs on the
 * application's pool.
 */
public class ADCode extends Initialization {

    @Override
    public void doInitialization(WingApplication application) {
        BaseMapApplication.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                if (LocationSDK.getInstance().getLatestLocation(false) != null) {
                    LocationSDK.getInstance().getAdCode();
                } else {
                    // Fixes are reported on the main thread, where the listener list is kept.
                    UiExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            LocationSDK.getInstance().addLocationChangedListener(new FirstFix());
                        }
                    });
                }
            }
        });
    }

    @Override
    String getBizName() {
        return "ADCode";
    }

    /** Hears the first fix only: leaves the listeners once the fix is reported and looks the adcode up. */
    private final class FirstFix implements LocationCallback {
        private boolean mHeard;

        @Override
        public void onOriginalLocationChanged(AMapLocation location) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (mHeard) {
                return;
            }
            mHeard = true;
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    LocationSDK.getInstance().removeLocationChangedListener(FirstFix.this);
                }
            });
            // A position is known now, so the step looks the adcode up on the pool.
            doInitialization(null);
        }
    }
}
