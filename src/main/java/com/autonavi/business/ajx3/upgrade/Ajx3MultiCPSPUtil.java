package com.autonavi.business.ajx3.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.amap.app.AMapAppGlobal;

/**
 * The CP login state, kept in its own preferences file so that clearing the CP config
 * (ApplicationUtil.clearMultCpData) leaves it. The first argument of the state calls tells where
 * the call comes from and is not stored.
 */
public class Ajx3MultiCPSPUtil {
    private static final String FILE = "ajx3_multi_cp";
    private static final String KEY_LOGIN_STATE = "login_cp_state";

    public static void setLoginCPState(int from, Context context, int state) {
        prefs(context).edit().putInt(KEY_LOGIN_STATE, state).apply();
    }

    public static int getLoginCPState(int from, Context context) {
        return prefs(context).getInt(KEY_LOGIN_STATE, 0);
    }

    public static void clearCpData() {
        prefs(AMapAppGlobal.getApplication()).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
