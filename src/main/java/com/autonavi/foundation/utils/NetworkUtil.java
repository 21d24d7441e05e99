/*
 * Answers whether the app is online and over which ConnectivityManager network type.
 */
package com.autonavi.foundation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.foundation.network.util.NetworkReachability;

/**
 * Network state of the application.
 */
public final class NetworkUtil {

    public static boolean isNetworkConnected() {
        // Delegates to NetworkReachability.isConnected, which needs no earlier start call.
        return NetworkReachability.isConnected(AMapAppGlobal.getApplication());
    }

    /** The active network's ConnectivityManager type, or -1 when there is none. */
    public static int getCheckNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected also yields -1; otherwise the value is a
        // constant such as TYPE_WIFI.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
