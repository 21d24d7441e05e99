/*
 * Holds third-party app ids and an SDK key in static fields that the setters write. Only the SDK
 * key has a getter here, and each field stays null until its setter runs.
 */
package com.autonavi.foundation.utils;

/**
 * App ids of the third-party services, set from the application config at start.
 */
public final class AppIdUtil {
    private static String sWxAppId;
    private static String sQQAppId;
    private static String sDingDingAppId;
    private static String sAmapOpenSdkKey;

    public static void setWxAppId(String id) {
        sWxAppId = id;
    }

    public static void setQQAppId(String id) {
        sQQAppId = id;
    }

    public static void setDingDingAppId(String id) {
        sDingDingAppId = id;
    }

    public static void setAmapOpenSdkKey(String key) {
        sAmapOpenSdkKey = key;
    }

    public static String getAmapOpenSdkKey() {
        return sAmapOpenSdkKey;
    }
}
