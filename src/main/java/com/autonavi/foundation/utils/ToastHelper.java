/*
 * Shows short or long toasts with the application context, running at once on the main thread and
 * posting there from any other thread.
 */
package com.autonavi.foundation.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.autonavi.amap.app.AMapAppGlobal;

/**
 * Shows toasts on the main thread from any thread.
 */
public final class ToastHelper {

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        Runnable task = () -> Toast.makeText(AMapAppGlobal.getApplication(), msg, duration).show();
        // Toasts need a looper thread; posting spares background callers a crash, and the direct
        // path keeps main-thread calls immediate.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
