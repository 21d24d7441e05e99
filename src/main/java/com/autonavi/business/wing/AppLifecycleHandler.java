/*
 * Tracks one top activity for the whole process in a static weak reference. Creation and resume
 * both replace it, so whichever happened latest wins. Destruction clears it only when the
 * destroyed activity is the one held. The weak reference does not keep a finished activity from
 * being collected.
 */
package com.autonavi.business.wing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity last created or resumed as the top activity; it is dropped when destroyed.
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);

    AppLifecycleHandler() {
    }

    public static Activity getTopActivity() {
        return sTopActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An identity check, so destroying an older activity leaves a newer top activity in place.
        if (sTopActivity.get() == activity) {
            sTopActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
