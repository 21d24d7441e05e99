package com.autonavi.business.ad;

import android.content.Context;

/**
 * Tracks the advertisement update check that LocationSDK asks for on the first good fix. No
 * advertisement server is configured in this program, so a check only marks itself done.
 */
public class AdDownloadManager {
    private static AdDownloadManager sInstance;
    private boolean mChecked;

    public static synchronized AdDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdDownloadManager();
        }
        return sInstance;
    }

    public synchronized boolean hasCheckUpdate() {
        return mChecked;
    }

    public synchronized void checkUpdate(boolean force) {
        mChecked = true;
    }
}
