package com.autonavi.foundation.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Identifiers of the device and its SIM.
 */
public final class UserIdentifierTool {

    public static final class DeviceInfo {

        /** The SIM's subscriber id, or null when it is unknown or not permitted. */
        public static String getSubscriberId(Context context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return tm == null ? null : tm.getSubscriberId();
            } catch (SecurityException e) {
                return null;
            }
        }
    }
}
