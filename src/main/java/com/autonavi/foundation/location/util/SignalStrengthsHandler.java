/*
 * Shares one PhoneStateListener, delivered on the main looper, among any number of listeners. The
 * first registration starts listening for signal strength and service state, and removing the last
 * listener stops it. Each signal update becomes one dBm value for the default SIM. Each service
 * update reports whether the SIM is ready and whether airplane mode is on. destroyInstance drops
 * all listeners, stops listening and clears the singleton.
 */
package com.autonavi.foundation.location.util;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the default SIM's signal strength (dBm) and service state through TelephonyManager while
 * any listener is registered, and passes them on to the listeners.
 */
public class SignalStrengthsHandler {
    private static SignalStrengthsHandler sInstance;
    private final Context mContext = AMapAppGlobal.getApplication();
    private final TelephonyManager mTelephonyManager =
            (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    private final List<OnSignalStrengthsChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener(Looper.getMainLooper()) {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            int dbm = dbm(signalStrength);
            for (OnSignalStrengthsChangedListener listener : mListeners) {
                // Every reading is labelled DEFAULT; no other SIM is told apart.
                listener.onSignalStrengthsChanged(SimCard.DEFAULT, dbm);
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            // Only SIM_STATE_READY counts as having a card; absent, locked or not-yet-ready SIMs
            // all report false.
            boolean hasCard = mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
            boolean flightMode = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            for (OnSignalStrengthsChangedListener listener : mListeners) {
                listener.onSimStateChanged(hasCard, flightMode);
            }
        }
    };

    public static synchronized SignalStrengthsHandler getInstance() {
        if (sInstance == null) {
            sInstance = new SignalStrengthsHandler();
        }
        return sInstance;
    }

    public synchronized void registerOnSignalStrengthsChangedListener(OnSignalStrengthsChangedListener listener) {
        // Listening starts only when the first listener is added. A listener added twice is kept
        // twice and gets each update twice.
        if (mListeners.isEmpty()) {
            mTelephonyManager.listen(mPhoneStateListener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
        }
        mListeners.add(listener);
    }

    public synchronized void unregisterOnSignalStrengthsChangedListener(OnSignalStrengthsChangedListener listener) {
        mListeners.remove(listener);
        // Listening stops only when no listener is left.
        if (mListeners.isEmpty()) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public void destroyInstance() {
        // Locks on the class, the same lock as the static synchronized getInstance, so clearing
        // the singleton cannot interleave with creating a new one.
        synchronized (SignalStrengthsHandler.class) {
            mListeners.clear();
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static int dbm(SignalStrength signalStrength) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<CellSignalStrength> strengths = signalStrength.getCellSignalStrengths();
            // From Android Q the first reported cell's dBm is used. With no cells,
            // Integer.MAX_VALUE is sent as the dBm.
            return strengths.isEmpty() ? Integer.MAX_VALUE : strengths.get(0).getDbm();
        }
        // Older versions convert the GSM value as dBm = 2 × value − 113, so 0 gives −113 and 31
        // gives −51.
        return signalStrength.getGsmSignalStrength() * 2 - 113;
    }

    /** The SIM a reading is for; this handler follows the default one. */
    public enum SimCard {
        DEFAULT
    }

    public interface OnSignalStrengthsChangedListener {
        void onSimStateChanged(boolean hasCard, boolean isFlightMode);

        void onSignalStrengthsChanged(SimCard simCard, int dbm);
    }
}
