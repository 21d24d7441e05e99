/*
 * Wraps the platform location, WiFi and telephony managers and returns results as JSON strings.
 * GPS listening registers a listener that does nothing, so the GPS provider keeps running. WiFi
 * listening registers one scan-results receiver, starts a scan, and swaps in the newest list on
 * each broadcast; getWifiInfo serialises that list. A second start is ignored until stop has run,
 * and getWifiInfo gives an empty array until the first broadcast.
 */
package com.autonavi.business.ae.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPS, WiFi and cell helpers on Android's managers. sendExtraCommand takes {provider (default
 * "gps"), command, extras {name: boolean, int or string}}; the GPS listen keeps the GPS receiver on;
 * the WiFi listen asks for a scan and keeps the results as they come. getWifiInfo gives
 * [{mac, ssid, rssi}], getCellsInfo [{type, registered, dbm}].
 */
public class GPSUtils {
    private final Context mContext;
    private final LocationManager mLocationManager;
    /**
     * Ignores every fix; it exists to be the registered listener, and the same instance is what
     * stopGpsListen removes.
     */
    private final LocationListener mGpsListener = location -> { };
    /**
     * Replaced whole by the scan receiver, never changed in place; empty until the first
     * scan-results broadcast.
     */
    private List<ScanResult> mScanResults = new ArrayList<>();
    /**
     * Non-null exactly while a receiver is registered, so it doubles as the started flag.
     */
    private BroadcastReceiver mScanReceiver;

    public GPSUtils(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean sendExtraCommand(JSONObject json) throws JSONException {
        Bundle extras = new Bundle();
        JSONObject values = json.optJSONObject("extras");
        // A missing or non-object "extras" gives an empty iterator, so the command is sent with an
        // empty Bundle.
        Iterator<String> names = values == null ? Collections.<String>emptyIterator() : values.keys();
        while (names.hasNext()) {
            String name = names.next();
            Object value = values.get(name);
            if (value instanceof Boolean) {
                extras.putBoolean(name, (Boolean) value);
            } else if (value instanceof Integer) {
                extras.putInt(name, (Integer) value);
            } else {
                extras.putString(name, String.valueOf(value));
            }
        }
        // A missing "command" makes getString throw JSONException out of this method.
        return mLocationManager.sendExtraCommand(json.optString("provider", LocationManager.GPS_PROVIDER),
                json.getString("command"), extras);
    }

    public void startGpsListen() {
        try {
            // Fixes at most every 1000 ms with no minimum distance, delivered on the main looper
            // so the caller needs no looper; without permission the SecurityException is printed
            // and nothing is registered.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mGpsListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopGpsListen() {
        mLocationManager.removeUpdates(mGpsListener);
    }

    public synchronized void startCellAndWifiListen() {
        if (mScanReceiver != null) {
            return;
        }
        mScanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Runs on the main thread for each broadcast; if the read is refused, the
                    // previous list is kept.
                    mScanResults = wifi().getScanResults();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // RECEIVER_EXPORTED exists only from API 33, so older platforms use the two-argument
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mScanReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mScanReceiver, filter);
        }
        // The scan starts after the receiver is registered, so its results broadcast reaches it.
        wifi().startScan();
    }

    public synchronized void stopCellAndWifiListen() {
        if (mScanReceiver != null) {
            mContext.unregisterReceiver(mScanReceiver);
            // Clearing the field lets a later start register again; the last scan results stay
            // readable.
            mScanReceiver = null;
        }
    }

    public String getWifiInfo() {
        JSONArray array = new JSONArray();
        try {
            for (ScanResult result : mScanResults) {
                array.put(new JSONObject().put("mac", result.BSSID).put("ssid", result.SSID).put("rssi", result.level));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public String getCellsInfo() {
        JSONArray array = new JSONArray();
        try {
            TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cells = telephony.getAllCellInfo();
            // getAllCellInfo may return null, which is treated as no cells; type is the CellInfo
            // subclass name, such as CellInfoLte.
            for (CellInfo cell : cells == null ? new ArrayList<CellInfo>() : cells) {
                array.put(new JSONObject().put("type", cell.getClass().getSimpleName())
                        .put("registered", cell.isRegistered()).put("dbm", cell.getCellSignalStrength().getDbm()));
            }
        } catch (SecurityException | JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    private WifiManager wifi() {
        return (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
