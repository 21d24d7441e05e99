/* Stand-in for the navigation engine: one instance per process until destroy(). It holds the
   calculated route, its listeners, the speaking switch and the queue of texts to speak, and guides
   along the route: route calculation, start and stop of navigation, remaining distance and time,
   way points and destination reached, each reported to its listeners as it happens. Routes are
   straight lines through their points; times assume 30 km/h. Texts queued while speaking is on
   are handed to the listeners (onGetNavigationText) in order on the main thread; stopSpeak drops
   the queue. Car positions come through setExtraGPSData from the route SDK that uses this engine;
   while guiding, a fix less accurate than 50 m makes the GPS signal weak, a better one strong
   again, each change reported to the listeners. */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    public static final int GPSNaviMode = 1;
    private static final double SPEED = 30 / 3.6;
    private static final double ARRIVE_RADIUS = 50;
    private static final float WEAK_ACCURACY = 50;
    /** Failure code of a calculation without a start or an end point. */
    private static final int NO_POINTS = 2;

    private static AMapNavi sInstance;
    private static String sApiKey;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<MyNaviListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<ParallelRoadListener> mParallelListeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<String> mTexts = new ArrayDeque<>();
    private boolean mSpeaking = true;
    private boolean mUseExtraGps;
    private AMapNaviPath mPath;
    private int mRouteId;
    private int mNext;
    private Location mCar;
    private int mNaviType;
    private int mParallelFlag;
    private int mElevatedFlag;
    private boolean mGpsWeak;
    private Runnable mOnStop;

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi();
        }
        return sInstance;
    }

    static synchronized AMapNavi peekInstance() {
        return sInstance;
    }

    public static void setApiKey(Context context, String key) {
        sApiKey = key;
    }

    /** Positions always come through setExtraGPSData here; the switch is kept as set. */
    public void setIsUseExtraGPSData(boolean use) {
        mUseExtraGps = use;
    }

    public void addAMapNaviListener(MyNaviListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAMapNaviListener(MyNaviListener listener) {
        mListeners.remove(listener);
    }

    public void addParallelRoadListener(ParallelRoadListener listener) {
        if (listener != null && !mParallelListeners.contains(listener)) {
            mParallelListeners.add(listener);
        }
    }

    public void removeParallelRoadListener(ParallelRoadListener listener) {
        mParallelListeners.remove(listener);
    }

    public void startSpeak() {
        mSpeaking = true;
    }

    public void stopSpeak() {
        mSpeaking = false;
        synchronized (mTexts) {
            mTexts.clear();
        }
    }

    /** Queues the text when speaking is on; a forced text drops what is still waiting. */
    public boolean playTTS(String text, boolean force) {
        if (!mSpeaking || text == null || text.isEmpty()) {
            return false;
        }
        synchronized (mTexts) {
            if (force) {
                mTexts.clear();
            }
            mTexts.add(text);
        }
        mHandler.post(this::speakQueued);
        return true;
    }

    private void speakQueued() {
        while (true) {
            String text;
            synchronized (mTexts) {
                text = mTexts.poll();
            }
            if (text == null) {
                return;
            }
            for (MyNaviListener l : mListeners) {
                l.onGetNavigationText(text);
            }
        }
    }

    public AMapNaviPath getNaviPath() {
        return mPath;
    }

    /** Calculates the route from the first start point through the way points to the last end point. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints) {
        int type = mPath == null ? 0 : 1;
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            for (MyNaviListener l : mListeners) {
                l.onCalculateRouteFailure(NO_POINTS);
                l.onCalculateRouteFailure(new AMapCalcRouteResult(type));
            }
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(to.size() - 1));
        mPath = new AMapNaviPath(points);
        mNext = 1;
        int[] ids = {++mRouteId};
        for (MyNaviListener l : mListeners) {
            l.onCalculateRouteSuccess(ids);
            l.onCalculateRouteSuccess(new AMapCalcRouteResult(type));
        }
        if (mNaviType != 0) {
            NaviLatLng start = points.get(0);
            AMapNaviRouteNotifyData data = new AMapNaviRouteNotifyData(true, 1, (int) remaining(),
                    start.getLongitude(), start.getLatitude());
            for (MyNaviListener l : mListeners) {
                l.onNaviRouteNotify(data);
            }
        }
        reportInfo();
        return true;
    }

    /** Starts guiding along the calculated route; false without one. */
    public boolean startNavi(int naviType) {
        if (mPath == null) {
            return false;
        }
        mNaviType = naviType;
        for (MyNaviListener l : mListeners) {
            l.onStartNavi(naviType);
        }
        double metres = remaining();
        playTTS(String.format(Locale.CHINA, "全程%.1f公里，大约需要%d分钟", metres / 1000, Math.round(metres / SPEED / 60)), false);
        reportInfo();
        return true;
    }

    public void stopNavi() {
        if (mNaviType == 0) {
            return;
        }
        mNaviType = 0;
        mGpsWeak = false;
        for (MyNaviListener l : mListeners) {
            l.onStopNavi();
        }
        if (mOnStop != null) {
            mOnStop.run();
        }
    }

    /** Run when navigation stops, by the view that shows it. */
    public void setOnNaviStopListener(Runnable onStop) {
        mOnStop = onStop;
    }

    /** A car position: passes route points it reaches and reports what is left. */
    public void setExtraGPSData(int type, Location location) {
        mCar = location;
        boolean weak = location.hasAccuracy() && location.getAccuracy() > WEAK_ACCURACY;
        if (mNaviType != 0 && weak != mGpsWeak) {
            mGpsWeak = weak;
            for (MyNaviListener l : mListeners) {
                l.onGpsSignalWeak(weak);
            }
        }
        if (mPath == null) {
            return;
        }
        List<NaviLatLng> points = mPath.getCoordList();
        while (mNext < points.size() && distance(location, points.get(mNext)) <= ARRIVE_RADIUS) {
            boolean last = mNext == points.size() - 1;
            if (mNaviType != 0) {
                for (MyNaviListener l : mListeners) {
                    if (last) {
                        l.onArriveDestination();
                    } else {
                        l.onArrivedWayPoint(mNext - 1);
                    }
                }
                playTTS(last ? "到达目的地，本次导航结束" : "已到达途经点", false);
            }
            mNext++;
        }
        if (mNext >= points.size()) {
            stopNavi();
        }
        reportInfo();
    }

    public void switchParallelRoad(int type) {
        if (type == 1) {
            mParallelFlag ^= 1;
        } else if (type == 2) {
            mElevatedFlag ^= 1;
        } else {
            return;
        }
        AMapNaviParallelRoadStatus status = new AMapNaviParallelRoadStatus(mParallelFlag, mElevatedFlag);
        for (ParallelRoadListener l : mParallelListeners) {
            l.notifyParallelRoad(status);
        }
    }

    public void destroy() {
        stopNavi();
        mListeners.clear();
        mParallelListeners.clear();
        synchronized (mTexts) {
            mTexts.clear();
        }
        mHandler.removeCallbacksAndMessages(null);
        mPath = null;
        mOnStop = null;
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    private void reportInfo() {
        if (mPath == null) {
            return;
        }
        NaviInfo info = new NaviInfo();
        info.m_RouteRemainDis = (int) Math.round(remaining());
        info.m_RouteRemainTime = (int) Math.round(info.m_RouteRemainDis / SPEED);
        for (MyNaviListener l : mListeners) {
            l.onNaviInfoUpdate(info);
        }
    }

    /** Metres from the car (or the last passed point) through the points not yet reached. */
    private double remaining() {
        List<NaviLatLng> points = mPath.getCoordList();
        if (mNext >= points.size()) {
            return 0;
        }
        NaviLatLng prev = points.get(mNext - 1);
        double sum = mCar != null ? distance(mCar, points.get(mNext)) : distance(prev, points.get(mNext));
        for (int i = mNext + 1; i < points.size(); i++) {
            sum += distance(points.get(i - 1), points.get(i));
        }
        return sum;
    }

    private static double distance(Location from, NaviLatLng to) {
        float[] r = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), r);
        return r[0];
    }

    private static double distance(NaviLatLng from, NaviLatLng to) {
        float[] r = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), r);
        return r[0];
    }
}
