/*
 * Stores the eight push channel values under fixed names on each init call and debug-logs each
 * name whose value is null or empty. The map is static and cleared first, so a later init fully
 * replaces what an earlier one stored. The synchronized method keeps two init calls from
 * interleaving their writes.
 */
package com.autonavi.services.push.notification;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.common.utils.Logs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the push set-up: the app ids and keys of each push channel, as given at start.
 */
public final class NotificationInitializer {
    /**
     * Insertion order is kept, so the missing-value log lines come out in parameter order.
     */
    private static final Map<String, String> sKeys = new LinkedHashMap<>();

    public static synchronized void init(Context context, String cloudPushAppKey, String cloudPushAppSecret,
            String xiaomiPushId, String xiaomiPushKey, String oppoPushKey, String oppoPushSecret,
            String meizuAppId, String meizuAppKey) {
        sKeys.clear();
        sKeys.put("cloudPushAppKey", cloudPushAppKey);
        sKeys.put("cloudPushAppSecret", cloudPushAppSecret);
        sKeys.put("xiaomiPushId", xiaomiPushId);
        sKeys.put("xiaomiPushKey", xiaomiPushKey);
        sKeys.put("oppoPushKey", oppoPushKey);
        sKeys.put("oppoPushSecret", oppoPushSecret);
        sKeys.put("meizuAppId", meizuAppId);
        sKeys.put("meizuAppKey", meizuAppKey);
        for (Map.Entry<String, String> entry : sKeys.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                Logs.d("NotificationInitializer", entry.getKey() + " not set");
            }
        }
    }
}
