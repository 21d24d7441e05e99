/* Stand-in for the face-verification manager: no face check is available, so every request is
 * answered through its callback as not verified: {"code":-1,"verified":false,"id":<the id asked>}. */
package com.autonavi.services.account.util;

import android.content.Context;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RPSDKManager {
    private static RPSDKManager sInstance;

    public static synchronized RPSDKManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RPSDKManager();
        }
        return sInstance;
    }

    public void initialize(Context context) {
    }

    public void faceAuthenticate(String id, JsFunctionCallback callback) {
        callback.callback(notVerified(id));
    }

    public void verify(String id, JsFunctionCallback callback) {
        callback.callback(notVerified(id));
    }

    static String notVerified(String id) {
        try {
            return new JSONObject().put("code", -1).put("verified", false).put("id", id).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
