package com.autonavi.amap;

/**
 * Build-time switches of the program, set once at start.
 */
public final class AMapBuildConfig {

    public static final class DebugConstant {
        private static boolean debug;

        public static void setDebug(boolean value) {
            debug = value;
        }
    }

    public static final class BuildConfig {
        private static boolean debug;

        public static void setDebug(boolean value) {
            debug = value;
        }
    }
}
