/*
 * Logs error and debug messages through android.util.Log, turning a null message into the text
 * "null".
 */
package com.autonavi.common.utils;

import android.util.Log;

/**
 * Thin wrapper over Android's log.
 */
public final class Logs {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
