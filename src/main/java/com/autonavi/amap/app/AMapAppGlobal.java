package com.autonavi.amap.app;

import android.app.Activity;
import android.app.Application;

import com.autonavi.business.wing.AppLifecycleHandler;

/**
 * Holds the running application; the top activity comes from the lifecycle tracker.
 */
public final class AMapAppGlobal {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Activity getTopActivity() {
        return AppLifecycleHandler.getTopActivity();
    }
}
