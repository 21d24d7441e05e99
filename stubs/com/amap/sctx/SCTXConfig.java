/* Stand-in for the driver-route SDK's global settings: whether the SDK keeps a long-lived link to
   its server (this stand-in has no server and only keeps the switch). */
package com.amap.sctx;

public class SCTXConfig {
    private static boolean sKeepAlive;

    public static void setKeepAliveEnable(boolean enable) {
        sKeepAlive = enable;
    }
}
