package com.autonavi.business.app;

import com.autonavi.foundation.utils.MapSharePreference;

/**
 * Records when the app last started up (SharedPreferences "app_start_up_time", epoch ms).
 */
public final class XingPanAppStartRecordLog {

    public static void setAPPStartUp() {
        new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences)
                .putLongValue("app_start_up_time", System.currentTimeMillis());
    }
}
