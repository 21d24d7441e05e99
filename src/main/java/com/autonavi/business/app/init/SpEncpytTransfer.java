/*
 * Migrates preferences at start: reads every entry from the old per-package preferences file,
 * writes each into the shared store through MapSharePreference, and then wipes the old file, so
 * later starts find it empty and return early.
 */
package com.autonavi.business.app.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.business.wing.WingApplication;
import com.autonavi.foundation.utils.MapSharePreference;

import java.util.Map;

/**
 * Moves values left in the app's default preferences file into the app's SharedPreferences
 * store, then empties the old file; with nothing left there it moves nothing.
 */
public class SpEncpytTransfer extends Initialization {

    @Override
    public void doInitialization(WingApplication application) {
        SharedPreferences old = application.getSharedPreferences(
                application.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        Map<String, ?> values = old.getAll();
        // An empty old file returns before the target store is opened.
        if (values.isEmpty()) {
            return;
        }
        MapSharePreference target = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
        // Each value is put with the setter of its runtime type; entries of any other type match
        // no branch and are not copied.
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                target.putStringValue(entry.getKey(), (String) value);
            } else if (value instanceof Boolean) {
                target.putBooleanValue(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                target.putIntValue(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                target.putLongValue(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                target.putFloatValue(entry.getKey(), (Float) value);
            }
        }
        // Clearing comes only after the loop, so an exception while copying leaves the old values
        // for the next start; commit writes synchronously before the step ends.
        old.edit().clear().commit();
    }

    @Override
    String getBizName() {
        return "SpEncpytTransfer";
    }
}
