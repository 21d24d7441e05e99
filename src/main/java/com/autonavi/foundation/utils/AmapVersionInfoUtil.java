package com.autonavi.foundation.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.autonavi.amap.app.AMapAppGlobal;

/**
 * Facts about the installed version.
 */
public final class AmapVersionInfoUtil {

    /** True while the app has never been updated since it was installed. */
    public static boolean isFirstInstall() {
        try {
            PackageInfo info = AMapAppGlobal.getApplication().getPackageManager()
                    .getPackageInfo(AMapAppGlobal.getApplication().getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
