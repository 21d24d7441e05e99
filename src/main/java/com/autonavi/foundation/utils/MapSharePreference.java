/*
 * Wraps one named SharedPreferences file of the application, opened again through the application
 * on each call. Typed getters read straight from the file, and each put*Value opens its own editor
 * and applies asynchronously. put and clear instead go to one editor per wrapper instance, created
 * lazily by edit, and take effect only when commit writes them synchronously; another wrapper on
 * the same file has its own editor.
 */
package com.autonavi.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.amap.app.AMapAppGlobal;

/**
 * A named preferences file of the application. put*Value writes at once; put and clear stage
 * changes in edit() until commit().
 */
public class MapSharePreference {
    private final String mName;
    /**
     * Created lazily by edit and reused by put, clear and commit; it is kept after commit, so
     * later staged changes go into the same editor.
     */
    private SharedPreferences.Editor mEditor;

    public enum SharePreferenceName {
        /**
         * Each constant's name is the file name, so renaming a constant points it at a different
         * file.
         */
        SharedPreferences, save_mult_cp, NativeTinkerUpdate, save_property_data, save_map_data, ALC_Cloud_Config
    }

    public MapSharePreference(SharePreferenceName name) {
        this(name.name());
    }

    public MapSharePreference(String name) {
        mName = name;
    }

    public SharedPreferences sharedPrefs() {
        return AMapAppGlobal.getApplication().getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads sharing a wrapper get the same editor rather than two separate
     * ones.
     */
    public synchronized SharedPreferences.Editor edit() {
        if (mEditor == null) {
            mEditor = sharedPrefs().edit();
        }
        return mEditor;
    }

    public void put(String key, String value) {
        edit().putString(key, value);
    }

    public void clear() {
        edit().clear();
    }

    public boolean commit() {
        return edit().commit();
    }

    public String getStringValue(String key, String defValue) {
        return sharedPrefs().getString(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sharedPrefs().getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return sharedPrefs().getInt(key, defValue);
    }

    public long getLongValue(String key, long defValue) {
        return sharedPrefs().getLong(key, defValue);
    }

    public float getFloatValue(String key, float defValue) {
        return sharedPrefs().getFloat(key, defValue);
    }

    public void putStringValue(String key, String value) {
        sharedPrefs().edit().putString(key, value).apply();
    }

    public void putBooleanValue(String key, boolean value) {
        sharedPrefs().edit().putBoolean(key, value).apply();
    }

    public void putIntValue(String key, int value) {
        sharedPrefs().edit().putInt(key, value).apply();
    }

    public void putLongValue(String key, long value) {
        sharedPrefs().edit().putLong(key, value).apply();
    }

    public void putFloatValue(String key, float value) {
        sharedPrefs().edit().putFloat(key, value).apply();
    }
}
