package com.autonavi.utils.os;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread.
 */
public final class UiExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
