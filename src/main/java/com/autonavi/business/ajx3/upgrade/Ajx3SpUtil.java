/*
 * Stores the app version code and name in the private "ajx3_sp" preferences. Each setter opens the
 * file afresh, and apply() writes in the background without reporting a result.
 */
package com.autonavi.business.ajx3.upgrade;

import android.content.Context;

/**
 * Remembers the app version the script bundles were last used with.
 */
public class Ajx3SpUtil {
    private static final String FILE = "ajx3_sp";

    public static void setAppVersion(Context context, int versionCode) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt("app_version", versionCode).apply();
    }

    public static void setAppVersionName(Context context, String versionName) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("app_version_name", versionName).apply();
    }
}
