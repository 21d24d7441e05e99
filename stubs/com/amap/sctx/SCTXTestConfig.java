/* Stand-in for the driver-route SDK's test settings: the test environment switch with its type and
   the test key (kept only; this stand-in talks to no server). */
package com.amap.sctx;

public class SCTXTestConfig {
    private static boolean sTestEnable;
    private static int sTestType;
    private static String sTestKey;

    public static void setTestEnable(boolean enable, int type) {
        sTestEnable = enable;
        sTestType = type;
    }

    public static void setTestKey(String key) {
        sTestKey = key;
    }
}
