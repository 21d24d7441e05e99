/*
 * Tracks the hot-patch version string in CommonUtils.mMapSharePreference and installs patch files
 * through Tinker. While SP_TINKER_UPDATE_INSTALLING reads true (its default), the version is
 * derived from the app version. Once the flag is false, a pending version in
 * SP_TINKER_TEMP_VERSION takes priority over the committed SP_TINKER_CURRENT_VERSION, and
 * saveVersion moves the pending version into the committed slot. cleanSPs rewrites entries in a
 * separate preference store, using typed values from TinkerUpdateChecker.
 */
package com.autonavi.foundation.utils;

import android.content.Context;

import com.autonavi.business.ajx3.upgrade.TinkerUpdateChecker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.util.Map;

/**
 * 热更新补丁版本工具
 */
public final class TinkerFileUpdateUtils {
    private static final String SP_TINKER_CURRENT_VERSION = "SP_TINKER_CURRENT_VERSION";
    public static final String SP_TINKER_TEMP_VERSION = "SP_TINKER_TEMP_VERSION";
    public static final String SP_TINKER_UPDATE_INSTALLING = "SP_TINKER_UPDATE_INSTALLING";
    public static final String SP_TINKER_COLD_BOOT_VERSION = "SP_TINKER_COLD_BOOT_VERSION";
    /**
     * getDefaultVersion joins these characters into "<versionName>_patch_0".
     */
    private static char[] mKeyword = new char[]{'p', 'a', 't', 'c', 'h'};

    private static String getDefaultVersion() {
        return CommonUtils.getAppVersionName() + "_" + new String(mKeyword) + "_0";
    }

    /**
     * 正在更新的版本
     */
    public static String getCurrentVersion() {
        String version;
        // The flag defaults to true, so a store that has never been written reports the default
        // version.
        boolean firstInstall = CommonUtils.mMapSharePreference.getBooleanValue(SP_TINKER_UPDATE_INSTALLING, true);
        if (firstInstall) {
            /*未安装过补丁*/
            version = getDefaultVersion();
        } else {
            /*补丁至少安装过一次了*/
            version = CommonUtils.mMapSharePreference.getStringValue(SP_TINKER_TEMP_VERSION, "null");
            // The literal string "null" marks an empty slot. A pending version is used before the
            // committed one, and the committed one in turn falls back to the default.
            if ("null".contentEquals(version)) {
                /*不存在补丁 需要查找是否有之前打过的目前已经在用的补丁 用之前打过的版本号*/
                version = CommonUtils.mMapSharePreference.getStringValue(SP_TINKER_CURRENT_VERSION, getDefaultVersion());
            }
        }
        return version;
    }

    /**
     * 存储版本信息
     */
    public static void saveVersion() {
        boolean firstInstall = CommonUtils.mMapSharePreference.getBooleanValue(SP_TINKER_UPDATE_INSTALLING, true);
        // Nothing happens while no patch has been installed or when no version is pending.
        // Otherwise the pending version is committed and its slot is emptied, so later
        // getCurrentVersion calls return the committed version.
        if (!firstInstall) {
            /*之前安装过补丁*/
            String version = CommonUtils.mMapSharePreference.getStringValue(SP_TINKER_TEMP_VERSION, "null");
            if (!"null".contentEquals(version)) {
                CommonUtils.mMapSharePreference.putStringValue(SP_TINKER_CURRENT_VERSION, version);
                CommonUtils.mMapSharePreference.putStringValue(SP_TINKER_TEMP_VERSION, "null");
            }
        }
    }


    /**
     * 清除SP
     */
    public static void cleanSPs() {
        // Writes to the NativeTinkerUpdate store, not to CommonUtils.mMapSharePreference.
        MapSharePreference nativeTinkerUpdate = new MapSharePreference(MapSharePreference.SharePreferenceName.NativeTinkerUpdate);
        if (TinkerUpdateChecker.mustCleanedSharedPreferences.size() != 0) {
            for (Map.Entry<String, String> entry : TinkerUpdateChecker.mustCleanedSharedPreferences.entrySet()) {
                // Each value has the form "type_value": "int_0" writes 0 with putIntValue under
                // the entry's key. A value with an extra '_' splits into more than two parts and
                // throws, which leaves entries visited before it already written.
                String[] variable = entry.getValue().split("_");
                if (variable.length != 2) {
                    throw new IllegalStateException("要清除的版本名称有误，请查看mustCleanedSharedPreferences");
                }
                // Unknown type names are skipped. "boolean" gives true only for "true" in any
                // letter case, and a malformed number makes valueOf throw.
                switch (variable[0]) {
                    case "string":
                        nativeTinkerUpdate.putStringValue(entry.getKey(), variable[1]);
                        break;
                    case "int":
                        nativeTinkerUpdate.putIntValue(entry.getKey(), Integer.valueOf(variable[1]));
                        break;
                    case "boolean":
                        nativeTinkerUpdate.putBooleanValue(entry.getKey(), Boolean.valueOf(variable[1]));
                        break;
                    case "long":
                        nativeTinkerUpdate.putLongValue(entry.getKey(), Long.valueOf(variable[1]));
                        break;
                    case "float":
                        nativeTinkerUpdate.putFloatValue(entry.getKey(), Float.valueOf(variable[1]));
                        break;
                }
            }
        }
    }


    /**
     * 安装补丁
     *
     * @param patchFilePath 补丁路径
     */
    public static void installHotTinkerFile(Context context, String patchFilePath) {
        // Installs only with a non-null context and an existing file, and hands Tinker the
        // application context.
        if (context != null && new File(patchFilePath).exists()) {
            TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), patchFilePath);
        }
    }

}
