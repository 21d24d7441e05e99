/*
 * Reads an int from the application's manifest meta-data. A null context, missing meta-data or an
 * unknown package all give 0.
 */
package com.autonavi.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Which bundle set the app runs: the application meta-data "remote_package_type"
 * (1 driver, 0 passenger, the default).
 */
public final class RemotePackageConfig {

    public static int getType(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getInt also falls back to 0 when the key is absent or holds a non-int value.
            return info.metaData == null ? 0 : info.metaData.getInt("remote_package_type", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
