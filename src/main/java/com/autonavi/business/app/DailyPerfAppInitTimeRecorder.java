package com.autonavi.business.app;

import android.os.SystemClock;

import com.autonavi.common.utils.Logs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the app's start: each segment's milliseconds since the previous segment's end (or the
 * launch), in the order the segments ended.
 */
public final class DailyPerfAppInitTimeRecorder {
    private static final String TAG = "AppInitTime";
    private static final Map<String, Long> sSegments = new LinkedHashMap<>();
    private static long sLast = SystemClock.elapsedRealtime();

    public static synchronized void onAppLaunch() {
        sSegments.clear();
        sLast = SystemClock.elapsedRealtime();
    }

    public static synchronized void onSegmentEnd(String name) {
        long now = SystemClock.elapsedRealtime();
        sSegments.remove(name);
        sSegments.put(name, now - sLast);
        Logs.d(TAG, name + ": " + (now - sLast) + " ms");
        sLast = now;
    }

    /**
     * Segment names with their milliseconds, in the order they ended.
     */
    public static synchronized Map<String, Long> getSegments() {
        return new LinkedHashMap<>(sSegments);
    }
}
