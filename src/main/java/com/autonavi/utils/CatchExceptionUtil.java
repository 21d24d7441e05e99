package com.autonavi.utils;

import android.util.Log;

/**
 * Logs caught exceptions that need no further handling.
 */
public final class CatchExceptionUtil {

    public static void normalPrintStackTrace(Throwable throwable) {
        Log.w("CatchException", throwable);
    }
}
