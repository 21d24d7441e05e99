/*
 * Builds the list of log group ids from the JSON string stored under alc_record_control in the ALC
 * cloud config preferences. Only the keys of its groups object are read; their true or false
 * values are ignored.
 */
package unnamed;

import com.autonavi.foundation.utils.MapSharePreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ids of the precise-report log groups named in the stored ALC cloud config
 * ("alc_record_control": {"groups": {"&lt;id&gt;": true|false, ...}}).
 */
public final class AlcLogGroups {
    private AlcLogGroups() {
    }

    public static List<Long> getGroupIds() {
        List<Long> ids = new ArrayList<>();
        String config = new MapSharePreference(MapSharePreference.SharePreferenceName.ALC_Cloud_Config)
                .getStringValue("alc_record_control", null);
        // A JSONException or RuntimeException ends the loop, for example a null groups object or a
        // key that Long.valueOf cannot parse. Ids parsed before that point stay in the returned
        // list, so the list may be empty or partial but is never null.
        try {
            JSONObject groups = new JSONObject(config).optJSONObject("groups");
            for (Iterator<String> keys = groups.keys(); keys.hasNext(); ) {
                ids.add(Long.valueOf(keys.next()));
            }
        } catch (JSONException | RuntimeException ignored) {
        }
        return ids;
    }
}
