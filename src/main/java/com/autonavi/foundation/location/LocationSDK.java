/*
 * Keeps one shared location service that wraps an AMap location client, a separate location engine
 * reached through LocWrapper, GPS and cell/Wi-Fi listening, and a signal-strength reading. Raw
 * fixes from the client arrive in mOriPosCallback, which logs them in batches and passes each
 * successful one to the upload history, the status and listener callbacks, and LocWrapper.
 * Processed fixes come back through mEnginePosCallback and become mLastLocation, which the
 * position, geocoding and cache methods read. Sensor and satellite collection run on a
 * HandlerThread, and work queued before its looper exists waits in mPendingRunnables. init or
 * startLocationAfterPermissionGranted sets up the engine and worker thread, startLocation and
 * stopLocation toggle collection, and release undoes both.
 */
package com.autonavi.foundation.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.ae.route.model.GeoPoint;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.ad.AdDownloadManager;
import com.autonavi.business.ae.location.GPSUtils;
import com.autonavi.business.map.core.MapHostActivity;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.common.Callback;
import com.autonavi.foundation.location.util.SignalStrengthsHandler;
import com.autonavi.foundation.utils.AppIdUtil;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionLogger;
import unnamed.LocationOptionHolder;
import unnamed.NaviViewController;

public class LocationSDK {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before its
     * constructor has finished.
     */
    private static volatile LocationSDK sInstance;
    /**
     * Status callbacks are only invoked for fixes whose error code is 0, so as written they only
     * ever receive 0.
     */
    private List<Callback> mListCallback = new ArrayList();
    private List<LocationCallback> mListLocationCallback = new ArrayList();
    public AMapLocationClient mLocationClient;
    public LocationOptionHolder mLocationOption;
    private GeocodeSearch mGeocoderSearch;
    /**
     * Written only by the engine callback, so it stays null until the engine reports its first fix
     * even if the raw client already has one.
     */
    private Location mLastLocation;
    private static final String TAG = "LocationSDK";
    private static final String SP_KEY_CACHE_LATITUDE = "sp_key_cache_latitude";
    /**
     * The key text is what existing saved preferences use, so changing it would make previously
     * cached coordinates unreadable.
     */
    private static final String SP_KEY_CACHE_LONGITUDE = "sp_key_cache_lontitude";

    private LocationUploadConfig mLocationUploadConfig;
    /**
     * Bounded history of accepted raw fixes, oldest at the head; recordLocation trims it and
     * getHistoryPoints reads it.
     */
    private Queue<AMapLocation> mHistoryLocationList = new LinkedBlockingQueue<AMapLocation>();
    private Location mOriginalLocation;
    /**
     * Time of the last fix accepted into the history; starting at 0 lets the first fix pass any
     * interval check for a real fix time.
     */
    private long mLastLocationTimestamp = 0;

    /**
     * Guards the one-time engine, client and worker-thread start; release sets it back to false.
     */
    private boolean mInit = false;
    /**
     * Stays null until the worker thread's looper is prepared; every read and queue decision
     * happens under the mPendingRunnables lock.
     */
    private Handler mWorkHandler = null;

    /** 采集线程 */
    private WorkerThread mWorkThread = null;

    /** 缓存的待运行操作 */
    private List<Runnable> mPendingRunnables = new ArrayList<Runnable>();

    private SensorCollector mSensorCollector;
    private SatelliteCollector mSatelliteCollector;
    private SignalStrengthsHandler.OnSignalStrengthsChangedListener mOnSignalStrengthsChangedListener;
    private PhoneStateListener mPhoneStateListener;
    private TelephonyManager mTelephonyManager;
    /**
     * Last reported signal strength in dBm, 0 until a signal callback has fired; written from the
     * telephony or handler callbacks.
     */
    private int mSignalStrength = 0;
    /**
     * Receives every raw fix from the AMap client, including failed ones, because the batch log
     * below records the error code too.
     */
    private AMapLocationListener mOriPosCallback =
            new AMapLocationListener() {
                // Log entries are buffered here and only touched from this listener, so the list
                // and the date format are not shared.
                private List<JSONObject> locationList = new ArrayList<>();
                private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

                @Override
                public void onLocationChanged(AMapLocation loc) {
                    if (null != loc) {
                        int errCode = loc.getErrorCode();
                        try {
                            JSONObject item = new JSONObject();
                            // Coordinates are stored as strings with six decimals, so 39.9 becomes
                            // "39.900000"; the "t" field is the time of receipt, not the fix time.
                            item.put("lat", String.format("%.6f", loc.getLatitude()));
                            item.put("lon",String.format("%.6f", loc.getLongitude()));
                            item.put("s",loc.getSpeed());
                            item.put("p",loc.getProvider());
                            item.put("e",errCode);
                            item.put("t",dateFormat.format(new Date(System.currentTimeMillis())));
                            locationList.add(item);
                            // With REPEAT_UPLOAD at 20, the twentieth buffered fix triggers one
                            // record holding all 20 under "data", after which fixes 21 to 40 start
                            // the next batch.
                            if (locationList.size() == REPEAT_UPLOAD) {
                                JSONObject oneData = new JSONObject();
                                JSONArray array = new JSONArray();
                                for (JSONObject entry : locationList)
                                    array.put(entry);
                                oneData.put("data", array);
                                ActionLogger.record("sdk", "YYLocation", oneData.toString());
                                locationList.clear();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only fixes with error code 0 reach the history, the callbacks, the ad
                        // check and the engine.
                        if(errCode == 0) {
                            recordLocation(loc);
                            mOriginalLocation=loc;
                            for (Callback statusCallback : mListCallback) {
                                statusCallback.callback(errCode);
                            }
                            // The first successful fix triggers the ad update check unless one has
                            // already run.
                            if (!AdDownloadManager.getInstance(AMapAppGlobal.getApplication()).hasCheckUpdate()) {
                                AdDownloadManager.getInstance(AMapAppGlobal.getApplication()).checkUpdate(true);
                            }
                            // Feeds the raw fix to the engine started with mEnginePosCallback,
                            // whose output becomes mLastLocation.
                            LocWrapper.getInstance().setGpsInfo(loc, false);
                            for (LocationCallback locationCallback : mListLocationCallback) {
                                if (locationCallback != null) {
                                    locationCallback.onOriginalLocationChanged(loc);
                                }
                            }
                        }

                    }
                }
            };
    /**
     * Makes startLocation a no-op while collection is already running; stopLocation and release
     * clear it.
     */
    private boolean mHasStartLocation = false;
    private static final int REPEAT_UPLOAD = 20;

    @SuppressWarnings("deprecation")
    private LocationSDK() {
        // The key is set first, before any AMapLocationClient is created.
        AMapLocationClient.setApiKey(AppIdUtil.getAmapOpenSdkKey());
        ActionLogger.begin();
        new StringBuilder("设置开平key：AMapLocationClient.setApiKey(")
                .append(AppIdUtil.getAmapOpenSdkKey()).append(")");
        ActionLogger.end();
        mLocationClient = new AMapLocationClient(AMapAppGlobal.getApplication());
        mLocationOption = new LocationOptionHolder();
        mLocationClient.setLocationListener(mOriPosCallback);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.locationOption.setInterval(1000);
        mLocationOption.locationOption.setNeedAddress(false);
        // Changes to locationOption take effect only when the option is passed to the client
        // again, which is why later setters repeat this call.
        mLocationClient.setLocationOption(mLocationOption.locationOption);
        mGeocoderSearch = new GeocodeSearch(AMapAppGlobal.getApplication());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            mTelephonyManager = (TelephonyManager) AMapAppGlobal.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            mPhoneStateListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    try {
                        // getDbm is not part of the public SignalStrength API, so it is found by
                        // reflection; any failure keeps the previous mSignalStrength value.
                        Method getDbm = signalStrength.getClass().getMethod("getDbm");
                        mSignalStrength = (int) getDbm.invoke(signalStrength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Registered right away in the constructor, unlike the handler listener below, and
            // turned off with LISTEN_NONE in release.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } else {
            // Only created here; registration happens in startLocation and removal in release.
            mOnSignalStrengthsChangedListener = new SignalStrengthsHandler.OnSignalStrengthsChangedListener() {

                @Override
                public void onSimStateChanged(boolean hasCard, boolean isFlightMode) {

                }

                @Override
                public void onSignalStrengthsChanged(SignalStrengthsHandler.SimCard simCard, int dbm) {
                    mSignalStrength = dbm;
                }
            };
        }
    }

    /**
     * The outer null check avoids locking once the instance exists; the inner one stops two
     * threads that both saw null from creating two instances.
     */
    public static LocationSDK getInstance() {
        if (sInstance == null) {
            synchronized (LocationSDK.class) {
                if (sInstance == null) {
                    sInstance = new LocationSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * Parses the text as a JSON object for GPSUtils; empty input, malformed JSON or any exception
     * from the command all return false.
     */
    public boolean sendExtraCommand(String bundleStr) {
        boolean result = false;
        if (!TextUtils.isEmpty(bundleStr)) {
            try {
                JSONObject bundle = new JSONObject(bundleStr);
                result = mGPSUtils.sendExtraCommand(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Field initializers run before the constructor body, so mGPSUtils exists even though it is
     * declared after the constructor.
     */
    private GPSUtils mGPSUtils = new GPSUtils(AMapAppGlobal.getApplication());

    /**
     * Does nothing without fine-location permission, so after a later grant the caller must call
     * startLocationAfterPermissionGranted.
     */
    public synchronized void init() {
        if (ActivityCompat.checkSelfPermission(AMapAppGlobal.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationAfterPermissionGranted();
        }
    }

    /**
     * Starts the engine, the raw client, GPS listening and the worker thread only on the first
     * call after construction or release; later calls just leave mInit true.
     */
    public void startLocationAfterPermissionGranted() {
        if (!mInit) {
            LocWrapper.getInstance().initLocEngine(AMapAppGlobal.getApplication(), mEnginePosCallback);
            mLocationClient.startLocation();
            mGPSUtils.startGpsListen();
            // 启动 sensor 采集线程
            synchronized (mPendingRunnables) {
                if (mWorkThread == null) {
                    mWorkThread = new WorkerThread(TAG);
                    mWorkThread.start();
                }
            }
        }
        mInit = true;
    }

    public void startCellAndWifiListen() {
        mGPSUtils.startCellAndWifiListen();
    }

    public String getWifiInfo() {
        return mGPSUtils.getWifiInfo();
    }

    public String getCellsInfo() {
        return mGPSUtils.getCellsInfo();
    }

    /**
     * Drops queued collector work, then queues collector teardown on the worker and stops the
     * client, GPS, cell/Wi-Fi, the engine and both signal listeners.
     */
    public synchronized void release() {
        if (mInit) {
            // 这个时候可能有些还没来得及运行的 sensor 采集操作
            synchronized (mPendingRunnables) {
                if (mWorkHandler != null) {
                    // Removes every task already posted to the worker; when the handler does not
                    // exist yet, the pending list is kept and the teardown task is appended after
                    // it.
                    mWorkHandler.removeCallbacksAndMessages(null);
                    mPendingRunnables.clear();
                }
            }
            // 在采集线程上销毁 sensor 采集
            addOrPostRunnable(new Runnable() {
                public void run() {
                    mSensorCollector.destroy();
                    mSatelliteCollector.stop();

                }
            });
            // Restores cache use, as stopNavi does, before the client is stopped.
            setCacheEnable(true);
            mLocationClient.setLocationOption(mLocationOption.locationOption);
            mLocationClient.stopLocation();
            // Cleared so that a later startLocation runs again.
            mHasStartLocation = false;
            mGPSUtils.stopGpsListen();
            mGPSUtils.stopCellAndWifiListen();
            LocWrapper.getInstance().destroyLocEngine(AMapAppGlobal.getApplication());
            if(mOnSignalStrengthsChangedListener!=null){
                try {
                    SignalStrengthsHandler.getInstance().unregisterOnSignalStrengthsChangedListener(
                            mOnSignalStrengthsChangedListener);
                    SignalStrengthsHandler.getInstance().destroyInstance();
                } catch (Exception e){
                    e.printStackTrace();
                }

            }

            if (mPhoneStateListener!=null){
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        mInit = false;
    }

    public void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        mLocationOption.setLocationMode(mode);
        mLocationClient.setLocationOption(mLocationOption.locationOption);
    }

    public void addLocationChangedListener(LocationCallback callback) {
        mListLocationCallback.add(callback);
    }

    public void removeLocationChangedListener(LocationCallback callback) {
        mListLocationCallback.remove(callback);
    }

    public Location getLastLocation() {
        return mLastLocation;
    }

    /**
     * Needs fine-location permission and runs once per start; it registers the signal listener,
     * starts the client and GPS, then queues satellite and orientation-sensor collection on the
     * worker.
     */
    public synchronized void startLocation() {
        if (ActivityCompat.checkSelfPermission(AMapAppGlobal.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mHasStartLocation) {
                return;
            }
            try {
                if (mOnSignalStrengthsChangedListener != null) {
                    SignalStrengthsHandler.getInstance().registerOnSignalStrengthsChangedListener(
                            mOnSignalStrengthsChangedListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed registration the field is cleared, so later starts skip
                // registration and release skips unregistering.
                mOnSignalStrengthsChangedListener = null;
            }
            mHasStartLocation = true;
            mLocationClient.startLocation();
            mGPSUtils.startGpsListen();
            addOrPostRunnable(new Runnable() {
                @Override
                public void run() {
                    mSatelliteCollector.start();
                    mSensorCollector.registerOriSensorListener();

                }
            });
        }
    }

    /**
     * Unlike startLocation it checks neither the started flag nor permission, so every call queues
     * another sensor and satellite stop.
     */
    public synchronized void stopLocation() {
        mHasStartLocation = false;
        addOrPostRunnable(new Runnable() {
            @Override
            public void run() {
                mSensorCollector.unregisterOriSensorListener();
                mSatelliteCollector.stop();

            }
        });
        mLocationClient.stopLocation();
        mGPSUtils.stopGpsListen();
    }

    public void feedBack() {
    }

    public void setCacheEnable(boolean enable) {
        mLocationOption.locationOption.setLocationCacheEnable(enable);
        mLocationClient.setLocationOption(mLocationOption.locationOption);
    }

    /**
     * The flag inverts into the cache option, so startNavi(true) turns the location cache off and
     * startNavi(false) turns it on.
     */
    public void startNavi(boolean needHighFreq) {
        setCacheEnable(!needHighFreq);
        mLocationClient.setLocationOption(mLocationOption.locationOption);
        // 导航开始时注册导航传感器监听
        addOrPostRunnable(new Runnable() {
            @Override
            public void run() {
                mSensorCollector.registerNaviSensorListener();
            }
        });
    }

    public void stopNavi() {
        setCacheEnable(true);
        mLocationClient.setLocationOption(mLocationOption.locationOption);
        // 导航结束时停止相关采集操作
        addOrPostRunnable(new Runnable() {
            @Override
            public void run() {
                mSensorCollector.unregisterNaviSensorListener();

            }
        });
    }

    /**
     * Performs a blocking reverse-geocode request and throws on the main thread; 200 is the search
     * radius passed to RegeocodeQuery. A failed request returns null.
     */
    public RegeocodeAddress getRegeocodeAddress(boolean needPoi,
            LatLonPoint latLonPoint) {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new RuntimeException("location thread error");
        RegeocodeAddress address;
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200,
                "autonavi");
        if (needPoi) {
            regeocodeQuery.setPoiType("190500");
        }
        try {
            address = mGeocoderSearch.getFromLocation(regeocodeQuery);
        } catch (AMapException e) {
            e.printStackTrace();
            address = null;
        }
        return address;
    }

    /**
     * getLatestLocation(true) never returns null, so this always issues a query, with 0,0
     * coordinates when no map view is available.
     */
    public RegeocodeAddress getRegeocodeAddress(boolean needPoi) {
        Location location = getLatestLocation(true);
        return getRegeocodeAddress(needPoi, new LatLonPoint(
                        location.getLatitude(), location.getLongitude()));
    }

    public String getCityCode() {
        RegeocodeAddress address = getRegeocodeAddress(true);
        if (address != null) {
            return address.getCityCode();
        } else
            return null;
    }

    private String mAdCodeCache;

    /**
     * 获取adcode
     */
    public String getAdCode() {
        // Returns the fresh result, which may be null; the cache is updated only for a non-empty
        // adcode.
        RegeocodeAddress address;
        String adCode = null;

        address = getRegeocodeAddress(true);
        if (address != null) {
            adCode = address.getAdCode();
            if (!TextUtils.isEmpty(adCode)) {
                mAdCodeCache = adCode;
            }
        }

        return adCode;
    }

    /**
     * Null until getAdCode has once returned a non-empty adcode.
     */
    public String getAdcodeCache() {
        return mAdCodeCache;
    }

    /**
     * 获取当前信号强度 dbm
     */
    public int getSignalDBM() {
        return mSignalStrength;
    }

    /**
     * Tries the engine fix first, then the client's last known fix. With fallback allowed it uses
     * the map camera target, then the preference cache when the target is null, or a Location at
     * 0,0 when there is no map.
     */
    public Location getLatestLocation(boolean allowFallback) {
        Location location = mLastLocation;
        if (location == null)
            location = mLocationClient.getLastKnownLocation();
        if (location == null && allowFallback) {
            NaviViewController viewController = ((MapHostActivity)DoNotUseTool.getActivity()).getMapView();
            AMap map = viewController != null ? viewController.naviView.getMap() : null;
            // A new Location starts at 0,0, which is what gets returned when no map is found.
            location = new Location(LocationManager.NETWORK_PROVIDER);
            if (null != map) {
                LatLng latLng = map.getCameraPosition().target;
                if (null != latLng) {
                    location.setLatitude(latLng.latitude);
                    location.setLongitude(latLng.longitude);
                } else {
                    location = getLocationFromCache();
                }
            }
        }
        return location;
    }

    /**
     * 获取定位缓存的Location
     * @return
     */
    public Location getLocationFromCache() {
        // Coordinates are stored as floats with default 0, so a location that was never saved
        // comes back as 0,0.
        MapSharePreference sharedPreferences = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
        double latitude = sharedPreferences.getFloatValue(SP_KEY_CACHE_LATITUDE, 0);
        double longitude = sharedPreferences.getFloatValue(SP_KEY_CACHE_LONGITUDE, 0);

        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * 将定位获取的latitude,lontitude存入缓存
     */
    public void saveLocationCache() {
        if (mLastLocation != null){
            // Casting to float keeps about seven significant digits; near longitude 116 one float
            // step is about 7.6e-6 degrees, under one metre.
            MapSharePreference sharedPreferences = new MapSharePreference("SharedPreferences");
            sharedPreferences
                    .sharedPrefs()
                    .edit()
                    .putFloat(SP_KEY_CACHE_LATITUDE, (float) mLastLocation.getLatitude())
                    .putFloat(SP_KEY_CACHE_LONGITUDE, (float) mLastLocation.getLongitude()).apply();
        }
    }

    /**
     * @param interval 单位是分钟
     * @return
     */
    public GeoPoint getLatestPosition(int interval) {
        // Checks only how old the fix is; the position itself comes from getLatestLocation, which
        // may fall back to the map or the cache.
        Location location = mLastLocation;
        if (location == null)
            location = mLocationClient.getLastKnownLocation();
        long lastFixTime = location != null ? location.getTime() : 0;
        long now = System.currentTimeMillis();
        GeoPoint geoPoint;
        // The interval is given in minutes. For example, interval 5 gives a limit of 300000 ms. A
        // value of 0 or less disables the staleness check. With no location at all, lastFixTime is 0,
        // so any positive interval returns null.
        if (interval > 0 && (now - lastFixTime) > (interval * 60 * 1000)) {
            geoPoint = null;
        } else {
            location = getLatestLocation(true);
            // GeoPoint takes longitude first, unlike Location and LatLonPoint.
            geoPoint = new GeoPoint(location.getLongitude(), location.getLatitude());
        }
        return geoPoint;
    }

    @SuppressWarnings("deprecation")
    private LocationListener mEnginePosCallback =
            new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    if (null != loc) {
                        mLastLocation = loc;
                        for (LocationCallback locationCallback : mListLocationCallback) {
                            if (locationCallback != null){
                                locationCallback.onLocationChanged(loc);
                            }
                        }
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

    // default is null
    private LocationCallback mInitialLocationCallback = null;

    /**
     * Duplicates are allowed in the list, and removeStatusCallback removes one matching entry per
     * call.
     */
    public void addStatusCallback(Callback<Integer> callback) {
        mListCallback.add(callback);
    }

    public void removeStatusCallback(Callback<Integer> callback) {
        mListCallback.remove(callback);
    }

    /**
     * Empty keyword or city returns null before the thread check. Otherwise this runs a blocking
     * search for the first page with up to poiCount items and returns null if it fails.
     */
    public PoiResult searchPoiByKeyword(String keyword, String city,
            int poiCount) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(city))
            return null;
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new RuntimeException("location thread error");
        PoiResult poiResult = null;
        PoiSearch.Query query = new PoiSearch.Query(city, "", keyword);
        query.setPageSize(poiCount);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查询页码
        PoiSearch poiSearch = new PoiSearch(AMapAppGlobal.getApplication(), query);
        try {
            poiResult = poiSearch.searchPOI();
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return poiResult;
    }

    /**
     * Takes longitude first, but LatLonPoint takes latitude first, hence the swapped order below;
     * a failed query returns null.
     */
    public RegeocodeAddress regeo(double longitude, double latitude) {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new RuntimeException("location thread error");
        RegeocodeAddress address;
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(
                new LatLonPoint(latitude, longitude), 200, "autonavi");
        try {
            address = mGeocoderSearch.getFromLocation(regeocodeQuery);
        } catch (AMapException e) {
            e.printStackTrace();
            address = null;
        }
        return address;
    }

    /**
     * Before the worker's looper is ready the task waits in the list, and onLooperPrepared posts
     * it later; afterwards it is posted at once. Both paths hold the lock that onLooperPrepared
     * uses while draining the list.
     */
    private void addOrPostRunnable(Runnable r) {
        synchronized (mPendingRunnables) {
            if (mWorkHandler == null) {
                mPendingRunnables.add(r);
            } else {
                mWorkHandler.post(r);
            }
        }
    }

    /**
     * Runs sensor and satellite collection on its own looper; the collectors and the handler are
     * created in onLooperPrepared, on this thread.
     */
    final class WorkerThread extends HandlerThread {
        private WorkerThread(String name) {
            super(name);
        }

        @Override
        protected final void onLooperPrepared() {
            Looper looper = this.getLooper();

            mSatelliteCollector = new SatelliteCollector(AMapAppGlobal.getApplication(), looper);
            mSensorCollector = new SensorCollector(AMapAppGlobal.getApplication());
            mSensorCollector.init();
            // Once this is set, addOrPostRunnable posts directly instead of queuing.
            mWorkHandler = new Handler(looper);

            synchronized (mPendingRunnables) {
                // Tasks queued before the looper existed are posted in the order they were added,
                // then the list is emptied.
                if (mPendingRunnables.size() > 0) {
                    for (Runnable r : mPendingRunnables) {
                        mWorkHandler.post(r);
                    }
                    mPendingRunnables.clear();
                }
            }
        }
    }

    /**
     * The last raw client fix with error code 0, as opposed to the engine output in
     * getLastLocation.
     */
    public Location getOriginalLocation() {
        return mOriginalLocation;
    }
    /**
     * With no config, or with the config switched off, recordLocation keeps nothing.
     */
    public void setLocationUploadConfig(LocationUploadConfig config) {
        mLocationUploadConfig = config;
    }

    private JsFunctionCallback mLocationUploadCallback;

    public void setLocationUploadListener(JsFunctionCallback callback) {
        mLocationUploadCallback = callback;
    }

    private AMapLocation mLastAMapLocation;

    /**
     * Accepts a fix only if its accuracy is within getPrecisionNum, at least getTimeInterval has
     * passed since the last accepted fix, and, when duplicates are ignored, its coordinates differ
     * exactly from the last accepted one. For example, with interval 5000 a fix 4000 ms after the
     * last accepted one is dropped.
     */
    private void recordLocation(AMapLocation location) {
        if (mLocationUploadConfig != null) {
            if (mLocationUploadConfig.isOn()) {
                //校验精度
                if ( !(location.getAccuracy() > mLocationUploadConfig.getPrecisionNum()) &&
                        //校验间隔
                        (location.getTime() - mLastLocationTimestamp >= mLocationUploadConfig.getTimeInterval()) &&
                        //是否去重
                        !( mLocationUploadConfig.isIgnoreSame() && mLastAMapLocation!=null && ((mLastAMapLocation.getLatitude()==location.getLatitude()) &&
                                (mLastAMapLocation.getLongitude()==location.getLongitude()))
                        )
                ) {
                    //队列中与当前的时间间隔超过最大保存时效的定位点先移除
                    AMapLocation firstLocation;
                    // Evicts points older than the horizon from the head; with horizon 60000 and a
                    // new fix at time 100000, points before time 40000 are removed.
                    while ((firstLocation = mHistoryLocationList.peek()) != null
                            && location.getTime() - firstLocation.getTime() > mLocationUploadConfig.getTimeHorizon()) {
                        mHistoryLocationList.poll();
                    }
                    if (null == firstLocation || (location.getTime() - firstLocation.getTime() <= mLocationUploadConfig.getTimeHorizon())) {
                        // The oldest point is evicted before offer once the queue is full, so it
                        // holds at most getLocationNums points.
                        if (mHistoryLocationList.size() >= mLocationUploadConfig.getLocationNums()) {
                            mHistoryLocationList.poll();
                        }
                        mHistoryLocationList.offer(location);
                        // The timestamp and duplicate reference change only when a point actually
                        // enters the queue.
                        mLastLocationTimestamp = location.getTime();
                        mLastAMapLocation=location;
                    }
                }
            }
        }
    }

    /**
     * Returns points oldest first in queue order, mapping bearing to direction and altitude to
     * height; the queue's iterator does not fail if the queue changes during the copy.
     */
    public List<SCTXTraceLocation> getHistoryPoints() {
        Iterator<AMapLocation> it=mHistoryLocationList.iterator();
        List<SCTXTraceLocation> locationList=new ArrayList<>();
        while (it.hasNext()){
            AMapLocation mapLocation=it.next();
            SCTXTraceLocation gpsLocation = new SCTXTraceLocation();
            {
                gpsLocation.setAccuracy(mapLocation.getAccuracy());
                gpsLocation.setDirection(mapLocation.getBearing());
                gpsLocation.setHeight(mapLocation.getAltitude());
                gpsLocation.setLocatetime(mapLocation.getTime());
                gpsLocation.setSpeed(mapLocation.getSpeed());
                gpsLocation.setLocation(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()));
            }
            locationList.add(gpsLocation);
        }
        return locationList;
    }

    /**
     * Returns the callback given to setLocationUploadListener, or null if none was set.
     */
    public JsFunctionCallback getJsFunctionCallback(){
        return mLocationUploadCallback;
    }

    public void clearInitialLocationCallback(){
        mInitialLocationCallback= null;
    }


    public void setInitialLocationCallback(LocationCallback callback){
        mInitialLocationCallback= callback;
    }

    public LocationCallback getInitialLocationCallback() {
        return mInitialLocationCallback;
    }

}
