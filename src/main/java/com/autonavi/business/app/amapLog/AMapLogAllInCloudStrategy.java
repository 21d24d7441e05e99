package com.autonavi.business.app.amapLog;

import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.jni.alc.inter.IALCCloudStrategy;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ALC cloud strategy. Cloud data is {"groups": {"&lt;group id&gt;": true|false, ...}}: it is kept
 * under "alc_record_control" and each group's switch under its id, in the ALC_Cloud_Config
 * preferences.
 */
public class AMapLogAllInCloudStrategy implements IALCCloudStrategy {

    public AMapLogAllInCloudStrategy(String cloudData) {
        if (cloudData != null) {
            setCloudData(cloudData);
        }
    }

    public void setCloudData(String cloudData) {
        JSONObject groups;
        try {
            groups = new JSONObject(cloudData).optJSONObject("groups");
        } catch (JSONException e) {
            return;
        }
        MapSharePreference sp = new MapSharePreference(MapSharePreference.SharePreferenceName.ALC_Cloud_Config);
        sp.putStringValue("alc_record_control", cloudData);
        if (groups != null) {
            for (Iterator<String> keys = groups.keys(); keys.hasNext(); ) {
                String id = keys.next();
                sp.putBooleanValue(id, groups.optBoolean(id, true));
            }
        }
    }
}
