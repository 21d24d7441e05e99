/*
 * Counts started activities to tell when the app crosses between foreground and background, and
 * logs the time spent in the state just left. One instance is registered per Application, and its
 * counter and timestamp persist across switches. The first time is measured from the instance's
 * creation, when it is registered.
 */
package com.autonavi.business.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.Logs;

/**
 * Logs how long the app stayed in the foreground and in the background at each switch.
 */
public final class ForeAndBackTimeRecorder implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ForeAndBackTime";
    /**
     * Remembers the Application already registered, so repeated startRecord calls do not add a
     * second listener.
     */
    private static Application sRecorded;
    private int mStarted;
    private long mSince = SystemClock.elapsedRealtime();

    private ForeAndBackTimeRecorder() {
    }

    public static synchronized void startRecord() {
        Application application = AMapAppGlobal.getApplication();
        if (application != null && application != sRecorded) {
            sRecorded = application;
            application.registerActivityLifecycleCallbacks(new ForeAndBackTimeRecorder());
        }
    }

    private void switchTo(String state, String left) {
        long now = SystemClock.elapsedRealtime();
        Logs.d(TAG, state + " after " + (now - mSince) + " ms in " + left);
        mSince = now;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the move from zero to one started activity counts as entering the foreground.
        // Switching between activities keeps the count above zero.
        if (mStarted++ == 0) {
            switchTo("foreground", "background");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the drop to zero marks the background. For example, started A, started B, stopped A
        // leaves the count at 1 and logs nothing.
        if (--mStarted == 0) {
            switchTo("background", "foreground");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
