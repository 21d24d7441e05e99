/*
 * Tracks whether the device is online and over which kind of link, and pushes changes of that kind
 * to listeners. start keeps the application context and the type seen at that moment, then
 * registers a ConnectivityManager callback for a default request. Each onAvailable or onLost posts
 * update to the main thread; update reads the active network again and notifies listeners only
 * when the type differs from the last one recorded. addNetworkChangeListener calls start first, so
 * adding a listener is enough to begin tracking, while isConnected reads the state directly and
 * needs no start.
 */
package com.autonavi.foundation.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Current network type and its changes: a ConnectivityManager callback, registered by start (or
 * the first listener), tells listeners on the main thread whenever the type changes.
 */
public final class NetworkReachability {
    /**
     * Copy-on-write, so update iterates over a snapshot while listeners are added or removed from
     * other threads.
     */
    private static final List<NetworkStateChangeListener> sListeners = new CopyOnWriteArrayList<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Context sContext;
    /**
     * Type seen at start or at the last change delivered; update compares against it, so a network
     * lost and regained as the same type notifies nobody.
     */
    private static NetworkType sLastType;

    public enum NetworkType { NONE, WIFI, MOBILE, OTHER }

    public interface NetworkStateChangeListener {
        void networkStateChanged(NetworkType type);
    }

    private static NetworkType getType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No manager, no active network, or a network that is still connecting all count as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            default:
                return NetworkType.OTHER;
        }
    }

    public static boolean isConnected(Context context) {
        return getType(context) != NetworkType.NONE;
    }

    public static synchronized void start(Context context) {
        final Context app = context.getApplicationContext();
        // Keyed on the application context, so a second call with any context of the same app
        // returns at once and the callback is registered only once.
        if (app == sContext) {
            return;
        }
        sContext = app;
        sLastType = getType(app);
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Network callbacks arrive off the main thread; posting keeps update, sLastType
                // and every listener call on the main thread.
                sMainHandler.post(() -> update(app));
            }

            @Override
            public void onLost(Network network) {
                sMainHandler.post(() -> update(app));
            }
        };
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
    }

    private static void update(Context context) {
        NetworkType type = getType(context);
        if (type == sLastType) {
            return;
        }
        sLastType = type;
        for (NetworkStateChangeListener listener : sListeners) {
            listener.networkStateChanged(type);
        }
    }

    public static void addNetworkChangeListener(Context context, NetworkStateChangeListener listener) {
        start(context);
        // The contains check stops one listener from being added twice and then notified twice per
        // change.
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeNetworkChangeListener(NetworkStateChangeListener listener) {
        sListeners.remove(listener);
    }
}
