package com.autonavi.business.ajx3.upgrade;

import com.autonavi.business.ajx3.network.NetRequest;
import com.autonavi.business.app.amapLog.AMapLogAllInNetwork;
import com.autonavi.utils.os.ThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionLogger;

/**
 * Action events from scripts and native code. Without a callback the event is recorded through
 * ActionLogger; with one it is sent at once on a worker thread and the callback gets 200 and the
 * response body, or -1 when the upload failed.
 */
public class Ajx3ActionLogUtil {

    public static void actionEventOnline(String type, String name, JSONObject data) {
        ActionLogger.logJson(type, name, String.valueOf(data));
    }

    public static void actionEventOnline(final String type, String name, JSONObject data,
                                         final NetRequest.NativeNetRequestCallback callback) {
        final JSONObject record = new JSONObject();
        try {
            record.put("time", System.currentTimeMillis()).put("from", type).put("code", name).put("data", String.valueOf(data));
        } catch (JSONException e) {
            return;
        }
        ThreadPool.defaultPool().execute(new Runnable() {
            @Override
            public void run() {
                String body = new AMapLogAllInNetwork().requestSynchronous(record + "\n", 0, type, 0);
                int status = body == null ? -1 : 200;
                if (callback != null) {
                    callback.callback(status, status, "", body);
                }
            }
        });
    }
}
