package com.autonavi.foundation.network2.app;

import com.autonavi.foundation.utils.MapSharePreference;

/**
 * Cloud-config values (URLs and switches) kept in the app's preferences file "cloud_config";
 * a missing key reads as "".
 */
public final class ConfigerHelper {
    private static final ConfigerHelper INSTANCE = new ConfigerHelper();

    public static ConfigerHelper getInstance() {
        return INSTANCE;
    }

    public String getKeyValue(String key) {
        return new MapSharePreference("cloud_config").getStringValue(key, "");
    }
}
