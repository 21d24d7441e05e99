package com.autonavi.foundation.network;

import android.provider.Settings;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.patch.VersionConfigClass;
import com.autonavi.foundation.utils.CommonUtils;
import com.autonavi.foundation.utils.MapSharePreference;

import java.util.UUID;

/**
 * Device and app identity sent with requests: version code (div) and name (dibv), script SDK
 * version, ANDROID_ID (diu), wlan MAC, and an install id (adiu) made once and kept in the
 * preferences.
 */
public final class NetworkParam {
    private static final String SP_KEY_ADIU = "network_param_adiu";

    public static String getDiv() {
        return String.valueOf(CommonUtils.getAppVersionCode());
    }

    public static String getDibv() {
        return CommonUtils.getAppVersionName();
    }

    public static String getAjxSDKVersion() {
        return VersionConfigClass.mAjxSDKVersion;
    }

    public static String getDiu() {
        String id = Settings.Secure.getString(AMapAppGlobal.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getAdiu() : id;
    }

    public static String getMac() {
        return CommonUtils.getMacAddress();
    }

    public static synchronized String getAdiu() {
        MapSharePreference sp = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
        String adiu = sp.getStringValue(SP_KEY_ADIU, "");
        if (adiu.isEmpty()) {
            adiu = UUID.randomUUID().toString();
            sp.putStringValue(SP_KEY_ADIU, adiu);
        }
        return adiu;
    }
}
