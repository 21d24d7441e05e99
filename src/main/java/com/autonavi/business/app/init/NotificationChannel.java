/*
 * Registers a default-importance notification channel for the app at start, keyed by its package
 * name.
 */
package com.autonavi.business.app.init;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.autonavi.business.wing.WingApplication;

/**
 * Makes the app's notification channel (id: the package name, name: the app's label).
 */
public class NotificationChannel extends Initialization {

    @Override
    public void doInitialization(WingApplication application) {
        // Notification channels exist only from Android 8.0 (API 26), so on older systems the step
        // returns at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null; then no channel is made and no error is raised.
        if (manager != null) {
            CharSequence name = application.getApplicationInfo().loadLabel(application.getPackageManager());
            // Creating a channel whose id already exists makes no second channel, so this can run
            // on every start.
            manager.createNotificationChannel(new android.app.NotificationChannel(
                    application.getPackageName(), name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    String getBizName() {
        return "NotificationChannel";
    }
}
