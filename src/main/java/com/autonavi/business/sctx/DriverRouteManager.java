/*
 * Runs the driver side of a carpool order on an AMap map. It wraps the sctx route manager, listens
 * to AMapNavi guidance events and passes progress, route and arrival data to AJX JavaScript
 * callbacks. Order state numbers from JavaScript go through onAjxOrderStateChange, which maps them
 * onto SDK states 1 to 4 in mSdkOrderState. Navigation starts through startNavi, which may first
 * show a disclaimer page; the view listener then enters or leaves navigation mode and sets margins
 * and custom views. A weakly referenced Handler schedules route recalculation after network loss
 * or SDK error 1001, and destroy releases the SDK, listeners and callbacks and sets mHasDestroy,
 * which several callbacks check.
 */
package com.autonavi.business.sctx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.AmapCarLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXTestConfig;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.ae.guide.model.NaviCongestionInfo;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.IAjxActivity;
import com.autonavi.business.ajx3.network.NetRequest;
import com.autonavi.business.ajx3.upgrade.Ajx3ActionLogUtil;
import com.autonavi.business.ajx3.utils.AjxFileUtils;
import com.autonavi.business.ajx3.views.AmapAjxView;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.tts.PlaySoundUtils;
import com.autonavi.business.wing.AppLifecycleHandler;
import com.autonavi.common.json.JsonUtil;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.PageBundle;
import com.autonavi.foundation.location.LocationSDK;
import com.autonavi.foundation.network.util.NetworkReachability;
import com.autonavi.foundation.utils.ApplicationUtil;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.foundation.utils.PropertyCollectUtil;
import com.autonavi.foundation.utils.ResUtil;
import com.autonavi.foundation.utils.ToastHelper;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.common.R;
import com.autonavi.server.aos.serverkey;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionLogger;
import unnamed.RouteManagerWrapper;
import unnamed.NaviEventListener;
import unnamed.NaviEventListenerAdapter;
import unnamed.NaviViewController;
import unnamed.NaviViewListenerAdapter;
import unnamed.NaviViewListener;
import unnamed.NaviViewConfig;
import unnamed.ServiceRegistry;

/**
 * 顺风车司机路径管理
 */
public class DriverRouteManager extends AbstractBaseOrderStateChangeListener {
    /**
     * Wrapper around the SDK route manager; most calls go through its routeManager field. destroy
     * sets it to null, so methods that null-check it do nothing afterwards.
     */
    private RouteManagerWrapper mDriverRouteManager;
    /**
     * 乘客上车位置
     */
    private Poi mPickUpPosition = null;
    /**
     * 乘客目的地位置
     */
    private Poi mEndPosition = null;
    /**
     * Navigation engine taken from AMapNavi.getInstance in the constructor; destroy removes both
     * listeners registered here and then destroys the engine.
     */
    private AMapNavi mAMapNavi;
    private ParallelRoadListener mParallelRoadListener = null;
    private NaviEventListenerAdapter mMapAdapterNaviListener;
    /**
     * SDK-side order state: 0 until the first state handler runs, then 1 from onPickup, 2 from
     * onWaiting, 3 from onStartService and 4 from onComplete. isDriving and onRoutePreview branch
     * on it, and setOrderVia re-applies it after changing the destination.
     */
    private int mSdkOrderState = 0;
    /**
     * Set from JavaScript through isPlaySound(boolean) and reset to false on waiting, service
     * start, navigation start and via change. Outside navigation mode, guidance text is played
     * only while it is true.
     */
    private boolean isPlaySound = false;
    /**
     * When true, agreeing on the disclaimer page no longer starts navigation.
     */
    private boolean isCancelOrder = false;
    /**
     * Last via JSON handled by setOrderVia; an identical repeat with isUploadRouteMsg uploads the
     * route instead of clearing the upload record for the current state.
     */
    private String mLastOrderViaJsonStr = null;
    /**
     * 顺风车开始导航
     */
    private HashMap<String, String> mStartNaviSound = new HashMap<>();

    /**
     * First start or ready phrase seen for each order id, kept so onEnterNaviPage can play it
     * later. It is removed when navigation mode is left, when the navi page exits, in state 55000
     * and on a via change.
     */
    private HashMap<String, String> mFirstNaviTTS = new HashMap<>();

    /**
     * Set once onEnterNaviPage has played the cached phrase; later ready phrases are then dropped.
     * Only setOrderVia clears it.
     */
    private boolean mHasPlayReadySound = false;

    /**
     * True after the network dropped during navigation or navigation started offline. A later
     * reconnect then calls doReCalculateRoute, which clears it only when it actually recalculates.
     */
    private boolean mHasCountDownNetwork = false;
    /**
     * Set at the very end of destroy; callbacks that test it stop forwarding events to JavaScript,
     * though some still log.
     */
    private boolean mHasDestroy = false;
    /**
     * Receives AMapNavi events through mMapAdapterNaviListener. Many callbacks are empty; the rest
     * log, cache progress, filter and play guidance text, or forward results to JavaScript.
     */
    private NaviEventListener mMyNaviListener = new NaviEventListener() {

        @Override
        public void onGpsOpenStatus(boolean enabled) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviinfo) {
            // Remaining distance and time are cached even when no callback is set, so
            // setAjxOrderStatusCallback can replay them to a callback registered later.
            if (naviinfo != null) {
                mLastRemainingDistance = naviinfo.m_RouteRemainDis;
                mLastEstimatedTime = naviinfo.m_RouteRemainTime;
                if (mOrderStatusJsFunctionCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("orderId", getOrderId());
                        jsonObject.put("remainingDistance", naviinfo.m_RouteRemainDis);
                        jsonObject.put("estimatedTime", naviinfo.m_RouteRemainTime);
                        mOrderStatusJsFunctionCallback.callback(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {
        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {
        }

        @Override
        public void hideCross() {
        }

        @Override
        public void hideLaneInfo() {
        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {

        }

        @Override
        public void hideModeCross() {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo laneInfo) {

        }

        @Override
        public void onInitNaviFailure() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "AjxNaviInfoCallback.onInitNaviFailure");
            map.put("orderId", getOrderId());
            ActionLogger.logEvent("sdk", "sdk_callback", map);
            // After destroy the failure is still logged, but JavaScript is no longer told.
            if (!mHasDestroy) {
                NaviAjxListenerManager.getInstance().invokeAjxCallback("onInitNaviFailure", null);
            }
        }

        @Override
        public void onInitNaviSuccess() {
            if (!mHasDestroy) {
                NaviAjxListenerManager.getInstance().invokeAjxCallback("onInitNaviSuccess", null);
            }
        }

        @Override
        public void onStartNavi(int type) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "AjxNaviInfoCallback.onStartNavi");
            map.put("orderId", getOrderId());
            ActionLogger.logEvent("sdk", "sdk_callback", map);
        }

        @Override
        public void onTrafficStatusUpdate() {
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
        }

        @Override
        public void onGetNavigationText(int i, String s) {

        }

        @Override
        public void onGetNavigationText(String text) {
            // The text and all flags are logged before any filtering, so dropped phrases still
            // show up in the log.
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "MyNaviListener.onGetNavigationText before");
            map.put("orderId", getOrderId());
            map.put("soundStr", text);
            map.put("isInNavi", "" + isInNavi());
            map.put("isPlaySound", "" + isPlaySound);
            map.put("hasDestroy", "" + mHasDestroy);
            map.put("isNaviQuietMode", "" + mIsNaviQuietMode);
            map.put("DriverRouteManager", "" + mDriverRouteManager.hashCode());
            ActionLogger.logEvent("sdk", "sdk_playTTS", map);
            if (!mHasDestroy) {
                // Quiet mode is synced from the stored playsound preference on every text: the
                // value "3" means silent, and any other value, including a missing one, means
                // spoken.
                if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("playsound", "").equals("3")) {// 静音
                    NaviSetManager.getInstance(mContext).setNaviQuietMode(true);
                } else {// 有播报
                    NaviSetManager.getInstance(mContext).setNaviQuietMode(false);
                }
                if (!NaviSetManager.getInstance(mContext).isNaviQuietMode()) {
                    // In navigation mode the text is filtered so each order hears its start once:
                    // mStartNaviSound marks that the start has been announced, and mFirstNaviTTS
                    // holds a ready or start phrase already seen for this order.
                    if (isInNavi()) {
                        // No start has been announced for this order yet.
                        if (mStartNaviSound.get(getOrderId()) == null) {
                            // A start or ready phrase is dropped if one is already cached. A ready
                            // phrase is cached, then dropped if onEnterNaviPage has already played
                            // one. A start phrase without a ready phrase marks the start as
                            // announced and plays.
                            if (text.contains("开始导航") || text.contains("准备出发")) {
                                if (mFirstNaviTTS.containsKey(getOrderId())) {
                                    return;
                                }
                                if (text.contains("准备出发")) {
                                    mFirstNaviTTS.put(getOrderId(), text);
                                    if (mHasPlayReadySound) {
                                        return;
                                    }
                                } else {
                                    if (text.contains("开始导航")) {
                                        mStartNaviSound.put(getOrderId(), text);
                                    }
                                }
                            } else {
                                // Any other first text gets the start phrase put in front and
                                // marks the start as announced; text X is spoken as "开始导航,X".
                                mStartNaviSound.put(getOrderId(), "开始导航");
                                text = "开始导航," + text;
                            }
                        } else {
                            // Once the start has been announced, a ready phrase plays only if none
                            // was played by onEnterNaviPage and none is cached, and it is then
                            // cached; a start phrase only records itself.
                            if (text.contains("准备出发")) {
                                if (mHasPlayReadySound) {
                                    return;
                                }
                                if (mFirstNaviTTS.containsKey(getOrderId())) {
                                    return;
                                }
                                mFirstNaviTTS.put(getOrderId(), text);
                            } else {
                                if (text.contains("开始导航")) {
                                    mStartNaviSound.put(getOrderId(), text);
                                }
                            }
                        }

                        // The first text played in navigation clears whatever the sound queue
                        // still holds; playNaviTTS stays true, so later texts queue normally.
                        if (!playNaviTTS) {
                            PlaySoundUtils.getInstance().clear();
                            playNaviTTS = true;
                        }
                        String msg = text;
                        // The safety text is inserted only once per manager: mSafetyTtsInserted flips to
                        // true after the first insertion and is never reset in this class.
                        if (1 == PropertyCollectUtil.getInstance().getSafetyTTSType()) {// 如果开启了安全TTS，TTS语音前加入语音
                            // Safety text is added only after the order has reached state 65000
                            // and the driverAutoNavi preference reads "true".
                            if (mHasStartedService && TextUtils.equals(getNaviType(), "true")) {
                                // Worked example: "开始导航" is four characters and "航" sits at index
                                // 3, so substring(0, 4) keeps that prefix, a comma and the safety
                                // text follow, and substring(4) appends the rest. "开始导航Y" becomes
                                // "开始导航," + safety text + "Y".
                                if (msg.startsWith("开始导航")) {
                                    if (!mSafetyTtsInserted) {
                                        int index = msg.indexOf("航");
                                        msg = msg.substring(0, index + 1) + ","
                                                + PropertyCollectUtil.getInstance().getSafetyTTSContent()
                                                + msg.substring(4);
                                        mSafetyTtsInserted = !mSafetyTtsInserted;
                                    }
                                } else if (msg.startsWith("准备出发")) {
                                    // Same splice for the ready prefix, whose last character "发"
                                    // is also at index 3.
                                    if (!mSafetyTtsInserted) {
                                        int index = msg.indexOf("发");
                                        msg = msg.substring(0, index + 1) + ","
                                                + PropertyCollectUtil.getInstance().getSafetyTTSContent()
                                                + msg.substring(4);
                                        mSafetyTtsInserted = !mSafetyTtsInserted;
                                    }
                                } else {
                                    // Any other text gets the safety text appended at its end.
                                    if (!mSafetyTtsInserted) {
                                        msg = msg + PropertyCollectUtil.getInstance().getSafetyTTSContent();
                                        mSafetyTtsInserted = !mSafetyTtsInserted;
                                    }
                                }
                            }

                        }
                        PlaySoundUtils.getInstance().playSound(msg);
                        // text takes the spoken version so the log below records what was actually
                        // played.
                        text = msg;
                    } else {
                        // Outside navigation mode nothing plays until JavaScript turns sound on;
                        // meanwhile the newest start or ready phrase replaces the cached one for
                        // onEnterNaviPage.
                        if (!isPlaySound) {
                            if (text.contains("开始导航") || text.contains("准备出发")) {
                                mFirstNaviTTS.remove(getOrderId());
                                mFirstNaviTTS.put(getOrderId(), text);
                            }
                            return;
                        }
                        // With sound on, a first text that is neither phrase gets the start phrase
                        // put in front, as in navigation mode, but without queue clearing or
                        // safety text.
                        if (mStartNaviSound.get(getOrderId()) == null) {
                            if (!text.contains("开始导航") && !text.contains("准备出发")) {
                                mStartNaviSound.put(getOrderId(), "开始导航");
                                text = "开始导航," + text;
                            }
                        }
                        PlaySoundUtils.getInstance().playSound(text);
                    }
                    // This second log entry is written only when text was actually played.
                    Map<String, String> map2 = new HashMap<String, String>();
                    map2.put("action", "MyNaviListener.onGetNavigationText");
                    map2.put("orderId", getOrderId());
                    map2.put("soundStr", text);
                    map2.put("isInNavi", "" + isInNavi());
                    map2.put("isPlaySound", "" + isPlaySound);
                    ActionLogger.logEvent("sdk", "sdk_playTTS", map2);
                }
            }
        }

        @Override
        public void onEndEmulatorNavi() {

        }

        @Override
        public void onArriveDestination() {
            // Leaves navigation mode first, then tells JavaScript "onStopNavi" even after destroy;
            // "onArriveDestination" follows only while not destroyed.
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "AjxNaviInfoCallback.onArriveDestination");
            map.put("orderId", getOrderId());
            ActionLogger.logEvent("sdk", "sdk_callback", map);
            customStopNavi();
            NaviAjxListenerManager.getInstance().invokeAjxCallback("onStopNavi", null);
            if (!mHasDestroy) {
                NaviAjxListenerManager.getInstance().invokeAjxCallback("onArriveDestination", null);
            }
        }

        @Override
        public void onCalculateRouteFailure(int errorInfo) {
            // Both route outcomes clear the static isCalculatingRoute flag that
            // startReCalculateRouteNow checks before posting a request.
            isCalculatingRoute.set(false);
        }

        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {
            isCalculatingRoute.set(false);
        }

        @Override
        public void notifyParallelRoad(int i) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }

        @Override
        public void onPlayRing(int i) {

        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
            isCalculatingRoute.set(false);

            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "AjxNaviInfoCallback.onCalculateRouteSuccess");
            map.put("orderId", getOrderId());
            map.put("CalcRouteType", aMapCalcRouteResult.getCalcRouteType() + "");
            ActionLogger.logEvent("sdk", "sdk_callback", map);
            if (!mHasDestroy) {
                // mIsRouteCalcSuccess decides whether doStartNavi and doReCalculateRoute ask for a
                // new route.
                mIsRouteCalcSuccess = true;
                if (mCalculateNaviRouteJsCallback != null) {
                    mCalculateNaviRouteJsCallback.callback(true);
                }
            }
        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo,
                                             AMapNaviCameraInfo aMapNaviCameraInfo1,
                                             int i) {

        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
            isCalculatingRoute.set(false);
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "AjxNaviInfoCallback.onCalculateRouteFailure");
            map.put("orderId", getOrderId());
            map.put("CalcRouteType", aMapCalcRouteResult.getCalcRouteType() + "");
            ActionLogger.logEvent("sdk", "sdk_callback", map);
            // The failure toast shows even after destroy; only the state update and the JavaScript
            // callback are skipped.
            ToastHelper.showToast(ResUtil.getString(R.string.navi_net_fail));
            if (!mHasDestroy) {
                mIsRouteCalcSuccess = false;
                if (mCalculateNaviRouteJsCallback != null) {
                    mCalculateNaviRouteJsCallback.callback(false);
                }
            }
        }

        @Override
        public void onReCalculateRouteForYaw() {
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
        }

        @Override
        public void onArrivedWayPoint(int i) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "AjxNaviInfoCallback.onArrivedWayPoint");
            map.put("orderId", getOrderId());
            ActionLogger.logEvent("sdk", "sdk_callback", map);
        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
            // Route notifications go to the driver navi info callback with callbackType "2"; the
            // route-success payload in mDriverRouteCallback uses "1", so JavaScript can tell them
            // apart.
            if (!mHasDestroy && mDriverNaviInfoCallback != null && aMapNaviRouteNotifyData != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONObject param = new JSONObject();
                    param.put("isSuccess", aMapNaviRouteNotifyData.isSuccess());
                    param.put("routeStatus", aMapNaviRouteNotifyData.getNotifyType());
                    param.put("distance", aMapNaviRouteNotifyData.getDistance());
                    param.put("lon", aMapNaviRouteNotifyData.getLongitude());
                    param.put("lat", aMapNaviRouteNotifyData.getLatitude());
                    param.put("roadName", aMapNaviRouteNotifyData.getRoadName());
                    param.put("reason", aMapNaviRouteNotifyData.getReason());
                    param.put("subTitle", aMapNaviRouteNotifyData.getSubTitle());
                    jsonObject.put("callbackType", "2");
                    jsonObject.put("data", param);
                    try {
                        JSONObject jsonObjectLog = new JSONObject();
                        jsonObjectLog.put("orderId", getOrderId());
                        jsonObjectLog.put("msg", "callbackJs");
                        ActionLogger.logJson("sdk", "sdk_onNaviRouteNotify", jsonObjectLog.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mDriverNaviInfoCallback.callback(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

        }

        @Override
        public void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {

        }

        @Override
        public void onStopNavi() {

        }

        @Override
        public void carProjectionChange(AmapCarLocation amapCarLocation) {

        }

        @Override
        public void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo) {

        }

        @Override
        public void onGpsSignalWeak(boolean weak) {
            // Weak-signal changes reach JavaScript as a plain boolean, and only while not
            // destroyed.
            if (!mHasDestroy && mGpsWeakCallback != null) {
                mGpsWeakCallback.callback(weak);
            }
        }

        @Override
        public void onSelectRouteId(int i) {
        }

        @Override
        public void updateBackupPath(NaviPath[] naviPaths) {
        }

        @Override
        public void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfos) {

        }

        @Override
        public void onSuggestChangePath(long currentRouteRemainDis, long currentRouteRemainTime, int loactionTime, String suggestChangeMsg) {

        }

        @Override
        public void onUpdateNaviPath() {

        }
    };
    /**
     * Receives the remaining distance and time from the SDK route status callback.
     */
    private JsFunctionCallback mViaEtaJsCallback;
    /**
     * Optional page descriptor from startNavi. When it is present, entering navigation opens the
     * described AJX page instead of firing onStartNavi.
     */
    private String jsonData;
    /**
     * Written by initSCTXConfig, onBroadcastModeChanged and the exit paths, and logged in several
     * places; the playback decision in onGetNavigationText reads NaviSetManager instead.
     */
    private boolean mIsNaviQuietMode = false;
    /**
     * Acts only during navigation. Losing the network arms the five-minute retry through
     * startCountdown; any other network type after such a loss recalculates at once.
     */
    private NetworkReachability.NetworkStateChangeListener mNetworkChangeListener = new NetworkReachability.NetworkStateChangeListener() {

        @Override
        public void networkStateChanged(NetworkReachability.NetworkType type) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "networkStateChanged");
            map.put("isInNavi", "" + isInNavi());
            map.put("type", String.valueOf(type));
            map.put("hasCountDownNetwork", "" + mHasCountDownNetwork);
            ActionLogger.logEvent("sdk", "network_state", map);
            if (isInNavi()) {
                if (type == NetworkReachability.NetworkType.NONE) {
                    mHasCountDownNetwork = true;
                    ToastHelper.showToast(ResUtil.getString(R.string.error_network_failure_retry));
                    startCountdown();
                } else {
                    if (mHasCountDownNetwork) {
                        // 重算路径
                        doReCalculateRoute();
                    }
                }
            }
        }
    };
    /**
     * Result of the latest route calculation. Every order state change and SDK error 1001 reset it
     * to false, so the next start or recalculation requests a new route.
     */
    private boolean mIsRouteCalcSuccess = false;
    private boolean mSafetyTtsInserted = false;
    public static final String SP_NAVI_DISCLAIMER_CONFIG = "agree_navi_declare_info";
    public static final String ONLINE_NAVI_DISCLAIMER_INFO = "agree_navi_declare";
    /**
     * JavaScript callbacks set by the set and remove methods below and nulled in destroy; each use
     * checks for null first.
     */
    private JsFunctionCallback mOrderStatusJsFunctionCallback;
    private JsFunctionCallback mGpsWeakCallback;
    private JsFunctionCallback mCommonJsCallback;
    private JsFunctionCallback mDriverNaviInfoCallback;
    private JsFunctionCallback mCalculateNaviRouteJsCallback;
    /**
     * Last state handled by onAjxOrderStateChange; a repeat of the same value is ignored. It
     * starts at 0, so a first state of 0 is ignored as well.
     */
    private int mLastOrderState;
    /**
     * Last remaining time and distance from onNaviInfoUpdate. They are replayed to a newly set
     * order status callback when both are positive, and state 55000 zeroes them.
     */
    private long mLastEstimatedTime;
    private float mLastRemainingDistance;
    /**
     * Receives parallel road and elevated road flags, but only while isDriving is true.
     */
    private JsFunctionCallback mNaviParallelRoadCallback;
    /**
     * Title set on every via-point marker that addMarker creates.
     */
    private static final String VIA_MARKER_FLAG = "passengerVia";
    /**
     * Via-point markers this manager added to the map; they are hidden, removed and destroyed
     * before each rebuild and in destroy.
     */
    List<Marker> mMarkerList;
    /**
     * Waypoints built by updateSubOrder and handed to the SDK; null when the passenger list held
     * no usable entries.
     */
    List<WayPointInfo> mWayPointInfos;
    /**
     * Order states whose route has already been uploaded; needUploadRoutePath skips them. Created
     * on the first upload.
     */
    private List<Integer> mUploadRouteRecord;
    /**
     * Set by setOrderVia. Together with viaCurrentMode it makes the next exit view-mode change
     * re-apply the navigation config instead of leaving navigation.
     */
    private boolean changeRoute = false;
    private boolean mHasStartedService = false;
    /**
     * 顺风车封装的tts语音播放
     */
    private boolean playNaviTTS = false;

    /**
     * Navigation view mode captured when a via change arrives; the value 1 selects the re-apply
     * path on exit.
     */
    private int viaCurrentMode;
    /**
     * 拟态框
     */
    private View mNaviSetView;
    /**
     * 判断是否跳转过协议页面
     */
    private com.autonavi.common.Callback setIsNotNeedShowProtocolCallback;
    /**
     * Map container whose margins setNaviMargins, customStopNavi and onNaviBackClick change.
     */
    private RelativeLayout mapLayout;
    private NaviViewController sctxNaviView;
    private NaviViewConfig mSctxNaviViewOptions;
    private String marginJson;
    /**
     * Builds the custom navigation views and forwards view updates. doStartNavi calls init on it,
     * initSCTXConfig(0) adds its views, and destroy sets it to null.
     */
    private AjxNaviInfoCallback mNaviInfoCallback = new AjxNaviInfoCallback(this);
    private IAjxContext iAjxContext;
    /**
     * Created by setNaviMargins. customStopNavi and onNaviBackClick reuse it for order type 303,
     * so a setNaviMargins call must have run before them.
     */
    RelativeLayout.LayoutParams mMapLayoutParams;
    /**
     * Installed on the route manager in the constructor and detached in destroy; both methods
     * return null.
     */
    private AMap.InfoWindowAdapter mInfoWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };
    /**
     * Receives the sctx route manager's progress, arrival, error and route results.
     */
    private com.amap.sctx.DriverRouteManager.DriverRouteCallback mDriverRouteCallback = new com.amap.sctx.DriverRouteManager.DriverRouteCallback() {
        int defaultRouteStatusChangeTimes = 0;

        // Only the remaining distance and time go to the via ETA callback; the distance and time
        // arguments are not used.
        @Override
        public void onRouteStatusChange(float distance, long time, float remainingDistance, long estimatedTime) {

            // 上报顺风车订单进度
            if (mViaEtaJsCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", getOrderId());
                    jsonObject.put("remainingDistance", remainingDistance);
                    jsonObject.put("estimatedTime", estimatedTime);
                    mViaEtaJsCallback.callback(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The waypoint's user id reaches JavaScript as subOrderId, next to the main order id.
        @Override
        public void onArriveWayPoint(WayPointInfo wayPoint) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "DriverRouteCallback.onArriveWayPoint");
            map.put("lat", "" + wayPoint.getPosition().latitude);
            map.put("lon", "" + wayPoint.getPosition().longitude);
            map.put("orderId", wayPoint.getUserId());
            ActionLogger.logEvent("sdk", "sdk_callback", map);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("orderId", getOrderId());
            param.put("subOrderId", wayPoint.getUserId());
            NaviAjxListenerManager.getInstance().invokeAjxCallback("onArrivedWayPoint", param);
        }

        // Reaching the pickup point is reported to JavaScript under the same "onArriveDestination"
        // event as the final destination.
        @Override
        public void onArrivePickUpPosition() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "DriverRouteCallback.onArrivePickUpPosition");
            map.put("orderId", getOrderId());
            ActionLogger.logEvent("sdk", "sdk_callback", map);
            NaviAjxListenerManager.getInstance().invokeAjxCallback("onArriveDestination", null);
        }

        @Override
        public void onArriveDestination() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "DriverRouteCallback.onArriveDestination");
            map.put("orderId", getOrderId());
            ActionLogger.logEvent("sdk", "sdk_callback", map);
            NaviAjxListenerManager.getInstance().invokeAjxCallback("onArriveDestination", null);

            ServiceRegistry.getInstance();
        }

        @Override
        public void onCalculateRouteFailure() {
            isCalculatingRoute.set(false);
            try {
                JSONObject param = new JSONObject();
                param.put("orderId", getOrderId());
                ActionLogger.logJson("sdk", "sdk_calc_route_fail", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onSelectRoute(List<NaviPathInfo> routesIDs) {
            return false;
        }

        // Non-zero codes are logged, with " - " collapsed to "-" in the message. Code 1001 also
        // marks the route as not calculated and schedules a handler retry in 10000 ms, replacing
        // any retry already pending.
        @Override
        public void onError(int errorCode, String errorMessage) {
            if (errorCode != 0) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "DriverRouteCallback.onError");
                map.put("value", String.valueOf(errorCode));
                map.put("msg", (!TextUtils.isEmpty(errorMessage) && errorMessage.contains(" - ")) ? errorMessage.replace(" - ", "-") : errorMessage);
                map.put("orderId", getOrderId());
                ActionLogger.logEvent("sdk", "sdk_callback", map);
            }
            if (errorCode == 1001) {
                mIsRouteCalcSuccess = false;
                mMainHandler.removeMessages(0);
                mMainHandler.sendEmptyMessageDelayed(0, 10000);
            }
        }

        // Logs the path's first and last coordinates rounded half-up to seven decimals; an empty
        // coordinate list throws inside the try, and only this log entry is lost.
        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {
            isCalculatingRoute.set(false);
            try {
                JSONObject param = new JSONObject();
                param.put("orderId", getOrderId());
                param.put("action", "sdk_calc_route_success");
                if (mAMapNavi != null) {
                    List<NaviLatLng> coordList = mAMapNavi.getNaviPath().getCoordList();
                    NaviLatLng start = coordList.get(0);
                    param.put("path_start", new BigDecimal(start.getLongitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue() + "," + new BigDecimal(start.getLatitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue());
                    NaviLatLng end = coordList.get(coordList.size() - 1);
                    param.put("path_end", new BigDecimal(end.getLongitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue() + "," + new BigDecimal(end.getLatitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue());
                }
                ActionLogger.logJson("sdk", "sdk_calc_route_success", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uploads the route once per eligible order state, then sends restriction,
            // forbidden-road and traffic-incident data to the driver navi info callback as
            // callbackType "1". Empty or missing lists are left out of the payload.
            if (mAMapNavi != null) {
                AMapNaviPath aMapNaviPath = mAMapNavi.getNaviPath();
                if (needUploadRoutePath()) {
                    uploadRouteByLog(aMapNaviPath);
                }
                if (mDriverNaviInfoCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        JSONObject param = new JSONObject();
                        // 限行
                        AMapRestrictionInfo restrictionInfo = aMapNaviPath.getRestrictionInfo();
                        if (restrictionInfo != null) {
                            JSONObject jo = new JSONObject();
                            jo.put("titleType", restrictionInfo.getTitleType());
                            jo.put("title", restrictionInfo.getRestrictionTitle());
                            jo.put("tips", restrictionInfo.getRestrictionDesc());
                            jo.put("cityCode", "");
                            param.put("restrictionInfo", jo);
                        }
                        // 禁行
                        JSONArray forbiddenArray = new JSONArray();
                        List<AMapNaviForbiddenInfo> forbiddenInfos = aMapNaviPath.getForbiddenInfos();
                        if (forbiddenInfos != null && forbiddenInfos.size() > 0) {
                            for (AMapNaviForbiddenInfo info : forbiddenInfos) {
                                JSONObject jo = new JSONObject();
                                jo.put("type", info.forbiddenType);
                                jo.put("vehicleType", info.carType);
                                jo.put("vehicleTypeDesc", info.carTypeDesc);
                                jo.put("lon", info.longitude);
                                jo.put("lat", info.latitude);
                                jo.put("timeDescription", info.forbiddenTime);
                                jo.put("roadName", info.roadName);
                                forbiddenArray.put(jo);
                            }
                            param.put("forbiddenInfos", forbiddenArray);
                        }
                        // 交通事件
                        JSONArray incidentArray = new JSONArray();
                        List<AMapNaviLimitInfo> limitInfos = aMapNaviPath.getLimitInfos();
                        if (limitInfos != null && limitInfos.size() > 0) {
                            for (AMapNaviLimitInfo info : limitInfos) {
                                JSONObject jo = new JSONObject();
                                jo.put("titleType", info.type);
                                jo.put("lon", info.longitude);
                                jo.put("lat", info.latitude);
                                jo.put("title", info.currentRoadName);
                                incidentArray.put(jo);
                            }
                            param.put("trafficIncidentInfos", incidentArray);
                        }
                        jsonObject.put("callbackType", "1");
                        jsonObject.put("data", param);
                        try {
                            JSONObject jsonObjectLog = new JSONObject();
                            jsonObjectLog.put("orderId", getOrderId());
                            jsonObjectLog.put("msg", "callbackJs");
                            ActionLogger.logJson("sdk", "sdk_calc_route_success", jsonObjectLog.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mDriverNaviInfoCallback.callback(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };

    /**
     * Static, so a calculation in progress in any instance blocks immediate recalculation for all
     * instances; the route callbacks clear it.
     */
    private static AtomicBoolean isCalculatingRoute = new AtomicBoolean(false);

    /**
     * Handles retry messages. Every message, whatever its what value, runs the same check: during
     * navigation it recalculates if the network is connected, otherwise it shows a toast and
     * re-arms the five-minute countdown. Retries therefore repeat until the network returns or
     * navigation ends. The weak reference keeps pending messages from holding on to the manager.
     */
    static class StaticHandler extends Handler {


        private WeakReference<DriverRouteManager> mOutRef;

        StaticHandler(DriverRouteManager manager) {
            mOutRef = new WeakReference<DriverRouteManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                DriverRouteManager target = mOutRef.get();
                if (target != null) {
                    if (target.isInNavi()) {
                        if (NetworkReachability.isConnected(AMapAppGlobal.getApplication())) {
                            // 重算路径
                            target.doReCalculateRoute();
                        } else {
                            // 轮训
                            ToastHelper.showToast(ResUtil.getString(R.string.error_network_failure_retry));
                            target.startCountdown();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "mMainHandler");
                map.put("msg", Log.getStackTraceString(e));
                ActionLogger.logEvent("sdk", "exception", map);
            }
        }
    }

    /**
     * Created with the looper of the constructing thread, so handler messages and the runnable in
     * onEnterNaviPage run on that thread.
     */
    private StaticHandler mMainHandler = new StaticHandler(this);

    /**
     * Fields such as mPickUpPos, mOrderState, the margins and the overlay options come from the
     * superclass. The constructor builds the SDK wrapper, applies the order property, hooks
     * AMapNavi listeners, replays the current order state and route preview, registers for network
     * changes and sets the marker z order.
     */
    public DriverRouteManager(IAjxContext ajxContext, AMap map, NaviViewController viewController, RelativeLayout mapLayout, String orderInfo) {
        super(ajxContext, map, true, orderInfo);
        this.sctxNaviView = viewController;
        iAjxContext = ajxContext;
        this.mapLayout = mapLayout;
        mSctxNaviViewOptions = new NaviViewConfig();
        mSctxNaviViewOptions.applyRouteOverlay(mOverlayOptions);
        sctxNaviView.naviView.setSCTXNaviViewListener(new NaviViewListenerAdapter(sctxNaviView, mySCTXNaviViewListener));
        playNaviTTS = false;

        // 非正式环境开启顺风车sdk测试配置
        if (!"publish".equals(serverkey.getEnv())) {
            SCTXTestConfig.setTestEnable(true, 1);
            SCTXTestConfig.setTestKey("");
            ActionLogger.trace();
            ActionLogger.debug();
        }
        SCTXConfig.setKeepAliveEnable(ApplicationUtil.sctxLongLinkEnable);
        mDriverRouteManager = new RouteManagerWrapper(sctxNaviView, mContext, mOverlayOptions);
        // With a mid position, the four-argument variant uses it as the end when no end position
        // is given.
        if (mMidPos != null) {
            initOrderProperty(mOrderProperty, mPickUpPos, mEndPos, mMidPos);
        } else {
            initOrderProperty(mOrderProperty, mPickUpPos, mEndPos);
        }
        mDriverRouteManager.setMultipleRouteNaviMode(false);
        // 设置driver位置点上传频率
        if (mCarLocationUploadInterval > 0) {
            // The interval is held in seconds and passed in milliseconds; 5 becomes 5000.
            mDriverRouteManager.routeManager.setDriverPositionUploadInterval(mCarLocationUploadInterval * 1000);
        }
        mDriverRouteManager.setDriverRouteCallback(mDriverRouteCallback);
        mDriverRouteManager.setInfoWindowAdapter(mInfoWindowAdapter);
        mAMapNavi = AMapNavi.getInstance(ajxContext.getNativeContext());
        // 未关闭网络导航时启动导航定位
        if (!mCloseNetworkNavi) {
            LocationSDK.getInstance().startNavi(true);
        }
        mParallelRoadListener = new ParallelRoadListener() {

            @Override
            public void notifyParallelRoad(AMapNaviParallelRoadStatus result) {
                if (mNaviParallelRoadCallback == null) {
                    return;
                }

                if (isDriving()) {
                    int status = result.getmParallelRoadStatusFlag();
                    int elevated = result.getmElevatedRoadStatusFlag();

                    mNaviParallelRoadCallback.callback(status, elevated);
                }
            }
        };
        mAMapNavi.addParallelRoadListener(mParallelRoadListener);
        // If a listener is already registered for this order id, it is cast to DriverRouteManager
        // and its navi listener is removed from the engine, so the same order's guidance is not
        // handled by two managers. A failed cast is caught and printed.
        try {
            OnOrderStateChangeListener listener = OrderStateListenerManager.getInstance().getListener(mOrderId);
            if (listener != null) {
                mAMapNavi.removeAMapNaviListener(((DriverRouteManager) listener).mMapAdapterNaviListener);
                ActionLogger.trace();
                ActionLogger.debug();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new adapter is registered only after the old one is removed; it forwards engine
        // events to mMyNaviListener.
        mMapAdapterNaviListener = new NaviEventListenerAdapter(mMyNaviListener);
        mAMapNavi.addAMapNaviListener(mMapAdapterNaviListener);
        // Replays the current order state into the SDK. mLastOrderState is still 0 here, so any
        // non-zero state is applied.
        onAjxOrderStateChange(mOrderState);
        onRoutePreview(mLeftMargin, mTopMargin, mRightMargin, mBottomMargin);

        NetworkReachability.addNetworkChangeListener(mContext, mNetworkChangeListener);
        // SDK waypoint markers are hidden because via markers are drawn by addMarker.
        if (mWayPointInfos != null && mWayPointInfos.size() > 0) {
            mDriverRouteManager.setWayPoints(mWayPointInfos);
            mOverlayOptions.setWayPointVisible(false);
        }

        // On a fresh manager the car marker gets 251, the start marker 202 and the end marker 203
        // from successive generateZIndex calls, and none of them reacts to clicks.
        if (mDriverRouteManager.routeManager.getCarMarker() != null) {
            mDriverRouteManager.routeManager.getCarMarker().setClickable(false);
            mDriverRouteManager.routeManager.getCarMarker().setZIndex(generateZIndex("car"));
        }
        if (mDriverRouteManager.routeManager.getStartPointMarker() != null) {
            mDriverRouteManager.routeManager.getStartPointMarker().setClickable(false);
            mDriverRouteManager.routeManager.getStartPointMarker().setZIndex(generateZIndex("startEnd"));
            // In car-sharing orders the SDK start and end markers are hidden.
            if (mIsCarSharingOrder) {
                mDriverRouteManager.routeManager.getStartPointMarker().setVisible(false);
            }
        }
        if (mDriverRouteManager.routeManager.getEndPointMarker() != null) {
            mDriverRouteManager.routeManager.getEndPointMarker().setClickable(false);
            mDriverRouteManager.routeManager.getEndPointMarker().setZIndex(generateZIndex("startEnd"));
            if (mIsCarSharingOrder) {
                mDriverRouteManager.routeManager.getEndPointMarker().setVisible(false);
            }
        }
    }

    /**
     * Only replaces the property; unlike the other two variants, it does not push it to the SDK.
     */
    public void initOrderProperty(OrderProperty property) {
        mOrderProperty = property;
    }

    /**
     * 设置订单信息
     */
    public void initOrderProperty(OrderProperty property, LatLng pickUpPos, LatLng endPos) {
        // Positions are wrapped in Poi objects and the property reaches the SDK through
        // onOrderCreate; a null position leaves the previous Poi in place.
        if (pickUpPos != null) {
            mPickUpPosition = new Poi(null, pickUpPos, null);
        }
        if (endPos != null) {
            mEndPosition = new Poi(null, endPos, null);
        }
        mOrderProperty = property;
        onOrderCreate();
    }


    /**
     * As above, except that the mid position becomes the end when endPos is null.
     */
    public void initOrderProperty(OrderProperty property, LatLng pickUpPos, LatLng endPos, LatLng midPos) {
        if (pickUpPos != null) {
            mPickUpPosition = new Poi(null, pickUpPos, null);
        }
        if (endPos != null) {
            mEndPosition = new Poi(null, endPos, null);
        } else if (midPos != null) {
            mEndPosition = new Poi(null, midPos, null);
        }
        mOrderProperty = property;
        onOrderCreate();
    }

    /**
     * 进入导航页面时播放缓存的首条导航语音
     */
    public void onEnterNaviPage() {
        // Plays the cached first phrase only if no start has been announced for this order and
        // none has been played yet, adding safety text under the same conditions as
        // onGetNavigationText. mSafetyTtsInserted is set to true even when no safety text was
        // added, so onGetNavigationText adds none later. The start is marked announced whenever a
        // phrase was cached.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                String orderId = getOrderId();
                if (!mStartNaviSound.containsKey(orderId)) {
                    if (mFirstNaviTTS.containsKey(orderId)) {
                        if (!mHasPlayReadySound) {
                            playNaviTTS = true;
                            PlaySoundUtils.getInstance().clear();// 先去clear一次
                            String ttsText = mFirstNaviTTS.get(orderId);
                            if (!TextUtils.isEmpty(ttsText) && 1 == PropertyCollectUtil.getInstance().getSafetyTTSType()) {// 如果开启了安全TTS，TTS语音前加入语音
                                if (mHasStartedService && TextUtils.equals(getNaviType(), "true")) {
                                    if (ttsText.startsWith("开始导航")) {
                                        int startNavi = ttsText.indexOf("航");
                                        ttsText = ttsText.substring(0, startNavi + 1) + "," + PropertyCollectUtil.getInstance().getSafetyTTSContent()
                                                + ttsText.substring(4);
                                    } else if (ttsText.startsWith("准备出发")) {
                                        int startNavi = ttsText.indexOf("发");
                                        ttsText = ttsText.substring(0, startNavi + 1) + "," + PropertyCollectUtil.getInstance().getSafetyTTSContent()
                                                + ttsText.substring(4);
                                    } else {
                                        ttsText = ttsText + PropertyCollectUtil.getInstance().getSafetyTTSContent();
                                    }
                                }

                            }
                            mSafetyTtsInserted = true;
                            PlaySoundUtils.getInstance().playSound(ttsText);
                            mHasPlayReadySound = true;
                        }
                        mStartNaviSound.put(orderId, "开始导航");
                    }
                }
            }
        });
    }

    /**
     * 退出导航页面
     */
    public void onExitNaviPage() {
        // Dropping the cached phrase keeps a later page entry from replaying it; JavaScript is
        // told the navi mode is "none".
        mFirstNaviTTS.remove(getOrderId());
        mIsNaviQuietMode = false;
        NaviAjxListenerManager.getInstance().invokeAjxNaviModeChange("none");
    }

    @Override
    public void setAjxOrderStatusCallback(JsFunctionCallback jsFunctionCallback) {
        mOrderStatusJsFunctionCallback = jsFunctionCallback;
        // Replays the last known progress at once, but only if both values are positive; 0 means
        // nothing has arrived yet, or state 55000 reset it.
        if (mLastRemainingDistance > 0 && mLastEstimatedTime > 0) {
            if (mOrderStatusJsFunctionCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", getOrderId());
                    jsonObject.put("remainingDistance", mLastRemainingDistance);
                    jsonObject.put("estimatedTime", mLastEstimatedTime);

                    mOrderStatusJsFunctionCallback.callback(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void removeAjxOrderStatusCallback() {
        mOrderStatusJsFunctionCallback = null;
    }

    /**
     * The fence radius goes straight to the SDK; after destroy the call does nothing.
     */
    @Override
    public void setDestinationFenceRadius(int fenceRadius) {
        if (mDriverRouteManager != null) {
            mDriverRouteManager.routeManager.setDestinationFenceRadius(fenceRadius);
        }
    }

    private void invokeAjxCallback(float remainingDistance, long estimatedTime) {
        if (mOrderStatusJsFunctionCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("remainingDistance", remainingDistance);
                jsonObject.put("estimatedTime", estimatedTime);

                mOrderStatusJsFunctionCallback.callback(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True in SDK state 1, set by onPickup, and state 3, set by onStartService; parallel road
     * status reaches JavaScript only then.
     */
    public boolean isDriving() {
        return mSdkOrderState == 1 || mSdkOrderState == 3;
    }

    /**
     * Acts only when the state differs from the last one. 35000 or 45000 leads to onPickup (SDK
     * 1); 55000 clears progress and phrase caches, then onWaiting (2); 65000 leads to
     * onStartService (3); 75000, 85000, 100000 and 105000 lead to onComplete (4). Any other value
     * is only logged and passed to the superclass, which is told before these handlers run.
     */
    @Override
    public void onAjxOrderStateChange(int orderState) {
        if (mLastOrderState != orderState) {
            mLastOrderState = orderState;
            mIsRouteCalcSuccess = false;
            ServiceRegistry.getInstance();
            try {
                JSONObject param = new JSONObject();
                param.put("orderId", getOrderId());
                param.put("action", "onAjxOrderStateChange");
                param.put("orderState", String.valueOf(orderState));

                ActionLogger.logJson("sdk", "sdkSetOrderState", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onAjxOrderStateChange(orderState);
            switch (orderState) {
                case 35000:
                    onPickup();
                    break;
                case 45000:
                    onPickup();
                    break;
                case 75000:
                    onComplete();
                    break;
                case 85000:
                    onComplete();
                    break;
                case 55000:
                    mLastRemainingDistance = 0;
                    mLastEstimatedTime = 0;
                    mStartNaviSound.remove(getOrderId());
                    mFirstNaviTTS.remove(getOrderId());
                    onWaiting();
                    break;
                case 65000:
                    // mHasStartedService becomes true only in service state and is never cleared here; it
                    // gates the safety text insertion.
                    mHasStartedService = true;
                    onStartService();
                    break;
                case 100000:
                    onComplete();
                    break;
                case 105000:
                    onComplete();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Order type 0 sends the pickup and end POIs with the property; other types send the property
     * alone. An AMapException is printed and swallowed.
     */
    @Override
    public void onOrderCreate() {
        try {
            if (mOrderProperty.getOrderType() == 0) {
                try {
                    JSONObject param = new JSONObject();
                    param.put("orderId", getOrderId());
                    param.put("action", "onOrderCreate");
                    param.put("orderState", mOrderProperty.getOrderType() + "");
                    ActionLogger.logJson("sdk", "sdkSetOrderState", param.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDriverRouteManager.routeManager.setOrderProperty(mOrderProperty, mPickUpPosition, mEndPosition, null);
            } else {
                mDriverRouteManager.routeManager.setOrderProperty(mOrderProperty);
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides switching the SDK to state 1, it pushes locally recorded history points to the SDK.
     */
    @Override
    public void onPickup() {
        if (mDriverRouteManager != null) {
            mSdkOrderState = 1;
            try {
                JSONObject param = new JSONObject();
                param.put("orderId", getOrderId());
                param.put("action", "onPickup");
                param.put("orderState", "1");
                ActionLogger.logJson("sdk", "sdkSetOrderState", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDriverRouteManager.setOrderState(1);
            uploadHistoryPoints();
        }
    }

    @Override
    public void onWaiting() {
        if (mDriverRouteManager != null) {
            mSdkOrderState = 2;
            try {
                JSONObject param = new JSONObject();
                param.put("orderId", getOrderId());
                param.put("action", "onWaiting");
                param.put("orderState", "2");
                ActionLogger.logJson("sdk", "sdkSetOrderState", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The route is shown with argument 2 for every order, but the SDK state changes to 2
            // only when the order is not car-sharing.
            mDriverRouteManager.routeManager.showRouteWhileWaitingPassenger(2);

            if (!mIsCarSharingOrder) {
                mDriverRouteManager.setOrderState(2);
            }

            isPlaySound = false;
        }
    }

    @Override
    public void onStartService() {
        if (mDriverRouteManager != null) {
            mSdkOrderState = 3;
            try {
                JSONObject param = new JSONObject();
                param.put("orderId", getOrderId());
                param.put("action", "onStartService");
                param.put("orderState", "3");
                ActionLogger.logJson("sdk", "sdkSetOrderState", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Car-sharing orders keep the SDK in state 1 during service, while mSdkOrderState
            // still becomes 3.
            if (mIsCarSharingOrder) {
                mDriverRouteManager.setOrderState(1);
            } else {
                mDriverRouteManager.setOrderState(3);
            }

            isPlaySound = false;
            uploadHistoryPoints();
        }
    }

    @Override
    public void onComplete() {
        // After destroy completion is ignored, so a late state change cannot touch the released
        // SDK.
        if (!mHasDestroy) {
            if (mDriverRouteManager != null) {
                mSdkOrderState = 4;
                try {
                    JSONObject param = new JSONObject();
                    param.put("orderId", getOrderId());
                    param.put("action", "onComplete");
                    param.put("mLastOrderState", mLastOrderState);
                    param.put("orderState", "4");
                    ActionLogger.logJson("sdk", "sdkSetOrderState", param.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDriverRouteManager.setOrderState(4);
            }
        }
    }

    /**
     * Before any SDK state, the camera frames pickup and end, or, for service type 3, centres on
     * the pickup at zoom 16. Afterwards the SDK gets the margins, in the order left, right, top,
     * bottom, and zooms to the route.
     */
    @Override
    public void onRoutePreview(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (mSdkOrderState == 0) {
            if (mServiceType != 3) {
                SCTXUtil.routePreview(mMap, mPickUpPos, mEndPos, leftMargin, topMargin, rightMargin, bottomMargin);
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPickUpPosition.getCoordinate(), 16));
            }
        } else {
            if (mDriverRouteManager != null) {
                mDriverRouteManager.routeManager.setNavigationLineMargin(leftMargin, rightMargin, topMargin, bottomMargin);
                mDriverRouteManager.routeManager.zoomToSpan();
            }
        }
    }

    /**
     * A negative interval turns automatic zoom-to-span off; zero or more turns it on with that
     * interval.
     */
    @Override
    public void autoRoutePreview(int interval) {
        if (mDriverRouteManager != null) {
            if (interval < 0) {
                mDriverRouteManager.setAutoZoomToSpanEnable(false);
            } else {
                mDriverRouteManager.setAutoZoomToSpanEnable(true);
                mDriverRouteManager.routeManager.setAutoZoomToSpanInterval(interval);
            }
        }
    }

    /**
     * AMap.clear removes every overlay on the map, including the markers and lines the SDK drew.
     */
    @Override
    public void onRouteClear() {
        if (mMap != null) {
            mMap.clear();
        }
    }

    @Override
    public void setNaviParallelRoadCallback(JsFunctionCallback callback) {
        mNaviParallelRoadCallback = callback;
    }

    @Override
    public void removeNaviParallelRoadCallback() {
        mNaviParallelRoadCallback = null;
    }

    @Override
    public void switchParallelRoad(int type) {
        if (mAMapNavi != null) {
            mAMapNavi.switchParallelRoad(type);
        }
    }

    /**
     * 获取导航声明的状态
     */
    public static boolean getNaviDisclaimerMode() { // true:开启 false:关闭
        // Agreement is stored under agree_navi_declare in the agree_navi_declare_info preferences
        // and reads false until the user agrees.
        return new MapSharePreference(SP_NAVI_DISCLAIMER_CONFIG).getBooleanValue(ONLINE_NAVI_DISCLAIMER_INFO, false);
    }

    /**
     * 设置导航声明的状态
     */
    public static void setNaviDisclaimerMode(boolean agreed) { // true:开启 false:关闭
        // startNavi reads this flag, so after agreement later navigations skip the disclaimer
        // page.
        MapSharePreference sp = new MapSharePreference(SP_NAVI_DISCLAIMER_CONFIG);
        sp.edit().putBoolean(ONLINE_NAVI_DISCLAIMER_INFO, agreed).apply();
    }

    /**
     * 调用协议介绍
     */
    private void showProtocolDialog(final String marginJson, final JsFunctionCallback callback) {
        // 跳转导航声明页面
        PageBundle bundle = new PageBundle();
        // 拒绝协议
        NaviDeclarePage.Listener cancelListener = new NaviDeclarePage.Listener() {
            @Override
            public void onActionHappen() {
                // 本次也不Toast展示
                if (setIsNotNeedShowProtocolCallback != null) {
                    setIsNotNeedShowProtocolCallback.callback(true);
                }
            }
        };
        bundle.putObject(NaviDeclarePage.BUNDLE_KEY_CANCEL_LISTENER, cancelListener);
        // Both listeners run later, when the user acts on the disclaimer page, and read
        // setIsNotNeedShowProtocolCallback at that time, so startNavi can assign it after this
        // method returns. Declining and agreeing both report true to it.
        NaviDeclarePage.Listener agreeListener = new NaviDeclarePage.Listener() {
            @Override
            public void onActionHappen() {
                setNaviDisclaimerMode(true);
                // 继续导航
                if (!isCancelOrder) {
                    doStartNavi(marginJson, callback);
                }
                // 本次也不Toast展示
                if (setIsNotNeedShowProtocolCallback != null) {
                    setIsNotNeedShowProtocolCallback.callback(true);
                }
            }
        };
        bundle.putObject(NaviDeclarePage.BUNDLE_KEY_AGREE_LISTENER, agreeListener);
        AMapPageUtil.getPageContext().startPage(NaviDeclarePage.class, bundle);
    }

    /**
     * The protocol callback is called at once with the current agreement. If the disclaimer page
     * was shown, it is called again with true once the user acts.
     */
    @Override
    public void startNavi(String marginJson, JsFunctionCallback callback, com.autonavi.common.Callback setIsNotNeedShowProtocolCallback, String jsonData) {
        this.jsonData = jsonData;
        // 存在之前页面的marginJson，在此处重新赋值一下
        this.marginJson = marginJson;
        boolean agreed = getNaviDisclaimerMode();
        if (!agreed) {
            // 跳转协议
            showProtocolDialog(marginJson, callback);
        } else {
            // 没有限制，继续导航
            doStartNavi(marginJson, callback);
        }
        // 获取是否已经跳转过协议页面
        this.setIsNotNeedShowProtocolCallback = setIsNotNeedShowProtocolCallback;
        setIsNotNeedShowProtocolCallback.callback(agreed);
    }

    @Override
    public void stopNavi() {
        // Stops the engine only while navigation mode is on.
        if (isInNavi() && mAMapNavi != null) {
            mAMapNavi.stopNavi();
        }
    }

    @Override
    public boolean isInNavi() {
        // Navigation mode is held by NaviAjxListenerManager and is set by the view listener when
        // the navi view enters or leaves navigation.
        return NaviAjxListenerManager.getInstance().isInNaviMode();
    }

    /**
     * These visibility overrides do nothing after destroy or when the SDK has no such marker.
     */
    @Override
    protected void setStartPointVisibility(boolean value) {
        if (mDriverRouteManager != null && mDriverRouteManager.routeManager.getStartPointMarker() != null) {
            mDriverRouteManager.routeManager.getStartPointMarker().setVisible(value);
        }
    }

    @Override
    protected void setEndPointVisibility(boolean value) {
        if (mDriverRouteManager != null && mDriverRouteManager.routeManager.getEndPointMarker() != null) {
            mDriverRouteManager.routeManager.getEndPointMarker().setVisible(value);
        }
    }

    @Override
    protected void setCarVisibility(boolean value) {
        if (mDriverRouteManager != null && mDriverRouteManager.routeManager.getCarMarker() != null) {
            mDriverRouteManager.routeManager.getCarMarker().setVisible(value);
        }
    }


    /**
     * Because && binds tighter than ||, a new route is requested when the engine exists without a
     * path or when the last calculation did not succeed. After SDK error 1001, for example,
     * mIsRouteCalcSuccess is false, so a route is requested even if a path exists.
     */
    private void doStartNavi(String marginJson, JsFunctionCallback callback) {
        com.amap.sctx.DriverRouteManager.NaviParams params = new com.amap.sctx.DriverRouteManager.NaviParams();
        if (mAMapNavi != null && mAMapNavi.getNaviPath() == null || !mIsRouteCalcSuccess) {
            params.setNeedCalculateRoute(true);
        } else {
            params.setNeedCalculateRoute(false);
        }
        params.setMultipleRouteNaviMode(false);
        mDriverRouteManager.setMultipleRouteNaviMode(false);
        params.setTrafficEnable(true);
        params.setUseInnerVoice(false);
        params.setShowExitNaviDialog(false);
        params.setShowRouteStrategyPreferenceView(false);
        // 使用GPS导航模式
        getDriverRouteManager().setNaviType(AMapNavi.GPSNaviMode);
        try {
            JSONObject param = new JSONObject();
            param.put("orderId", getOrderId());
            ActionLogger.logJson("sdk", "sdk_start_navi", param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mNaviInfoCallback is initialised before initSCTXConfig(0), which adds the views it
        // builds to the top activity.
        mNaviInfoCallback.init(callback, mContext, marginJson);
        isPlaySound = false;
        NaviAjxListenerManager.getInstance().setExitNaviType(0);
        initSCTXConfig(0);
        // Starting without network arms the five-minute retry at once.
        if (!NetworkReachability.isConnected(AMapAppGlobal.getApplication())) {
            mHasCountDownNetwork = true;
            startCountdown();
        }
    }

    /**
     * Runs only during navigation and re-applies GPS mode and the view configuration, adding the
     * custom views again. Here the route test uses && throughout, so it holds only when the engine
     * exists, has no path and has no successful calculation.
     */
    public void resumeNavi() {
        if (isInNavi()) {
            com.amap.sctx.DriverRouteManager.NaviParams params = new com.amap.sctx.DriverRouteManager.NaviParams();
            if (mAMapNavi != null && mAMapNavi.getNaviPath() == null && !mIsRouteCalcSuccess) {
                params.setNeedCalculateRoute(true);
            } else {
                params.setNeedCalculateRoute(false);
            }
            params.setMultipleRouteNaviMode(false);
            mDriverRouteManager.setMultipleRouteNaviMode(false);
            params.setTrafficEnable(true);
            params.setUseInnerVoice(false);
            params.setShowExitNaviDialog(false);
            params.setShowRouteStrategyPreferenceView(false);
            // 使用GPS导航模式
            getDriverRouteManager().setNaviType(AMapNavi.GPSNaviMode);
            initSCTXConfig(0);
        }
    }

    /**
     * 断网后5分钟再尝试重新算路
     */
    public void startCountdown() {
        // Uses message 0; removing any pending one first keeps a single timer. 5 * 60 * 1000 =
        // 300000 ms.
        mMainHandler.removeMessages(0);
        mMainHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
    }

    /**
     * 立即重新算路最多触发3次
     */
    private int mRecalculateRouteCount = 0;

    /**
     * Does nothing while a calculation is running. Otherwise it posts message 1 at once, which
     * StaticHandler treats like the countdown message. The counter is only ever incremented in
     * this class, so one manager allows three immediate requests in its lifetime.
     */
    public void startReCalculateRouteNow() {
        if (!isCalculatingRoute.get()) {
            if (mRecalculateRouteCount >= 3) {
                return;
            }
            mMainHandler.removeMessages(1);
            mMainHandler.sendEmptyMessage(1);
            mRecalculateRouteCount++;
        }
    }

    /**
     * Same route test as doStartNavi. When a successful route exists, nothing happens and
     * mHasCountDownNetwork stays set, so the next reconnect tries again.
     */
    public void doReCalculateRoute() {
        if (mAMapNavi != null && mAMapNavi.getNaviPath() == null || !mIsRouteCalcSuccess) {
            mDriverRouteManager.routeManager.reCalculateRoute();
            ToastHelper.showToast(ResUtil.getString(R.string.navi_recalculate_route));
            mHasCountDownNetwork = false;
            try {
                JSONObject param = new JSONObject();
                param.put("orderId", getOrderId());
                param.put("action", "doReCalculateRoute");
                param.put("orderState", getOrderState());
                ActionLogger.logJson("sdk", "sdk_recalc_route", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels only message 0; a pending message 1 from startReCalculateRouteNow still runs.
     */
    public void stopCountdown() {
        mMainHandler.removeMessages(0);
    }

    /**
     * Moves the order's end point to the via position from the JSON, optionally re-uploads the
     * route, and resets the start-phrase state so the new route announces its start again.
     */
    @Override
    public void setOrderVia(String orderId, String viaJsonStr) {
        // These are recorded before parsing, so even an unparsable via JSON affects the next exit
        // view-mode change.
        changeRoute = true;
        viaCurrentMode = sctxNaviView.naviView.getCurrentViewMode();
        String icon = null;
        LatLng endPoint = null;
        try {
            JSONObject jsonObject = new JSONObject(viaJsonStr);
            double lon = jsonObject.optDouble("lon");
            double lat = jsonObject.optDouble("lat");
            icon = jsonObject.optString("icon");
            endPoint = new LatLng(lat, lon);
            // The same via JSON as last time uploads the current path once per state; a different
            // one drops the current state from the record so the next successful calculation
            // uploads again.
            boolean isUploadRouteMsg = jsonObject.optBoolean("isUploadRouteMsg", false);
            if (isUploadRouteMsg) {
                if (viaJsonStr.equals(mLastOrderViaJsonStr)) {
                    if (needUploadRoutePath()) {
                        uploadRouteByLog(mAMapNavi.getNaviPath());
                    }
                } else {
                    if (mUploadRouteRecord != null && mUploadRouteRecord.contains(getOrderState())) {
                        // The Integer cast makes remove delete the matching value rather than the
                        // element at that index.
                        mUploadRouteRecord.remove((Integer) getOrderState());
                    }
                }
            }
            mLastOrderViaJsonStr = viaJsonStr;
            jsonObject.put("orderId", orderId);
            ActionLogger.logJson("sdk", "sdk_order_via", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure leaves endPoint null and skips all of this.
        if (endPoint != null) {
            if (!TextUtils.isEmpty(icon)) {
                Bitmap markerIcon = AjxFileUtils.getImage(mAjxContext, icon);
                if (markerIcon != null) {
                    // The new icon goes on the existing end marker and into the overlay options,
                    // so later redraws keep it.
                    mDriverRouteManager.routeManager.getEndPointMarker().setIcon(BitmapDescriptorFactory.fromBitmap(markerIcon));
                    mOverlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(markerIcon));
                }
            }
            mStartNaviSound.remove(getOrderId());
            mFirstNaviTTS.remove(getOrderId());
            mHasPlayReadySound = false;
            isPlaySound = false;
            mEndPosition = new Poi(null, endPoint, null);
            // onOrderCreate sends the new end POI for order type 0, and setOrderState re-applies
            // the current SDK state to the changed order.
            onOrderCreate();
            mDriverRouteManager.setOrderState(mSdkOrderState);
        }
    }

    public RouteManagerWrapper getDriverRouteManager() {
        return mDriverRouteManager;
    }

    public int getOrderState() {
        return mOrderState;
    }

    /**
     * Order matters: SDK callbacks are detached before the route manager is destroyed, engine
     * listeners are removed before the engine is destroyed, and mHasDestroy is set last.
     * Navigation location is stopped under the same mCloseNetworkNavi test that started it in the
     * constructor.
     */
    @Override
    public void destroy() {
        if (mDriverRouteManager != null) {
            try {
                JSONObject param = new JSONObject();
                param.put("orderId", getOrderId());
                param.put("action", "destroy");
                param.put("DriverRouteManager", String.valueOf(this));
                ActionLogger.logJson("sdk", "sdk_manager_destroy", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDriverRouteManager.setInfoWindowAdapter(null);
            mDriverRouteManager.setDriverRouteCallback(null);
            mDriverRouteManager.routeManager.destroy();
            mDriverRouteManager = null;
            mInfoWindowAdapter = null;
        }
        if (mMarkerList != null && mMarkerList.size() > 0) {
            for (Marker marker : mMarkerList) {
                marker.setVisible(false);
                marker.remove();
                marker.destroy();
            }
            mMarkerList.clear();
        }
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.removeParallelRoadListener(mParallelRoadListener);
            mAMapNavi.removeAMapNaviListener(mMapAdapterNaviListener);
            mAMapNavi.destroy();
            mParallelRoadListener = null;
            mMapAdapterNaviListener = null;
            mMyNaviListener = null;
            mAMapNavi = null;
        }
        if (!mCloseNetworkNavi) {
            LocationSDK.getInstance().stopNavi();
        }
        OrderStateListenerManager.getInstance().removeOrderStateListener(getOrderId());
        NetworkReachability.removeNetworkChangeListener(mNetworkChangeListener);
        mNaviInfoCallback = null;
        mNaviParallelRoadCallback = null;
        mOrderStatusJsFunctionCallback = null;
        mGpsWeakCallback = null;
        mCommonJsCallback = null;
        mDriverNaviInfoCallback = null;
        mCalculateNaviRouteJsCallback = null;
        mViaEtaJsCallback = null;
        mHasDestroy = true;
    }

    /**
     * True only with an engine, in states 35000, 45000 or 65000, and when that state has not been
     * uploaded yet.
     */
    private boolean needUploadRoutePath() {
        boolean isNeed = false;
        if (mAMapNavi != null) {
            int orderState = getOrderState();
            if (orderState == 35000 || orderState == 45000 || orderState == 65000) {
                if (mUploadRouteRecord == null) {
                    isNeed = true;
                } else {
                    if (!mUploadRouteRecord.contains(getOrderState())) {
                        isNeed = true;
                    }
                }
            }
        }
        return isNeed;
    }

    /**
     * Paths with fewer than five points are logged as errors and not uploaded. Each point becomes
     * "lon,lat" rounded half-up to seven decimals and joined with ";", so 116.12345678 becomes
     * 116.1234568. The state is recorded as uploaded right after the request is sent, before any
     * response arrives.
     */
    private void uploadRouteByLog(AMapNaviPath aMapNaviPath) {
        List<NaviLatLng> coordList = aMapNaviPath.getCoordList();
        try {
            if (coordList != null && coordList.size() >= 5) {
                final JSONObject jsonObject = new JSONObject();
                StringBuilder stringBuilder = new StringBuilder();
                for (NaviLatLng coord : coordList) {
                    double longitude = new BigDecimal(coord.getLongitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue();
                    double latitude = new BigDecimal(coord.getLatitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(longitude).append(",").append(latitude);
                    } else {
                        stringBuilder.append(";").append(longitude).append(",").append(latitude);
                    }
                }
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("orderState", getOrderState());
                jsonObject.put("routePath", stringBuilder);
                Ajx3ActionLogUtil.actionEventOnline("open_sdk_route", "navipath", jsonObject, new NetRequest.NativeNetRequestCallback() {
                    @Override
                    public void callback(int statusCode, int originCode, String headerFields, String body) {
                        // A non-200 status gets one retry 2000 ms later, sent without a callback,
                        // so a second failure is not retried.
                        if (statusCode != 200) {
                            // 2s之后再次上传一次
                            mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Ajx3ActionLogUtil.actionEventOnline("open_sdk_route", "navipath", jsonObject);
                                }
                            }, 2000);
                        }
                    }
                });
                if (mUploadRouteRecord == null) {
                    mUploadRouteRecord = new ArrayList<>();
                }
                mUploadRouteRecord.add(getOrderState());
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "uploadRouteByLog");
                map.put("orderId", getOrderId());
                map.put("orderState", getOrderState() + "");
                ActionLogger.logEvent("sdk", "upload_navipath", map);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "sdk_navipath_error");
                map.put("orderId", getOrderId());
                map.put("orderState", getOrderState() + "");
                map.put("reason", coordList == null ? "coordList==null" : "coordList.size=" + coordList.size());
                ActionLogger.logEvent("sdk", "sdk_navipath_error", map);
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "uploadRouteByLog");
            map.put("orderId", getOrderId());
            map.put("orderState", getOrderState() + "");
            map.put("msg", "error:" + Log.getStackTraceString(e));
            ActionLogger.logEvent("sdk", "upload_navipath", map);
            e.printStackTrace();
        }
    }

    @Override
    public void setAjxGpsWeakCallback(JsFunctionCallback jsFunctionCallback) {
        mGpsWeakCallback = jsFunctionCallback;
    }

    @Override
    public void setDriverNaviInfoCallback(JsFunctionCallback jsFunctionCallback) {
        mDriverNaviInfoCallback = jsFunctionCallback;
    }

    @Override
    public void removeDriverNaviInfoCallback() {
        mDriverNaviInfoCallback = null;
    }

    /**
     * Goes through doReCalculateRoute's test, so it does nothing while a successful route exists.
     */
    @Override
    public void reCalculateNaviRoute() {
        doReCalculateRoute();
    }

    @Override
    public void setCalculateNaviRouteListener(JsFunctionCallback jsFunctionCallback) {
        mCalculateNaviRouteJsCallback = jsFunctionCallback;
    }

    @Override
    public void removeCalculateNaviRouteListener() {
        mCalculateNaviRouteJsCallback = null;
    }

    @Override
    public void setCommonListener(JsFunctionCallback jsFunctionCallback) {
        mCommonJsCallback = jsFunctionCallback;
    }

    @Override
    public void setMultipleRouteNaviMode(boolean enable) {
        mDriverRouteManager.setMultipleRouteNaviMode(enable);
        try {
            JSONObject param = new JSONObject();
            param.put("orderId", getOrderId());
            param.put("action", "setMultipleRouteNaviMode");
            param.put("value", enable);
            param.put("orderState", getOrderState());
            ActionLogger.logJson("sdk", "sdk_muti_route", param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The navi view methods below do nothing once destroy has nulled mNaviInfoCallback.
     */
    @Override
    public void naviChangeMiddleIcon(String url) {
        if (mNaviInfoCallback != null) {
            mNaviInfoCallback.middleChangeIcon(mAjxContext, url);
        }
    }

    @Override
    public void resetNaviCustomView(String json) {
        if (mNaviInfoCallback != null) {
            mNaviInfoCallback.resetNaviCustomView(json);
        }
    }

    @Override
    public void setNaviCustomView(String json) {
        if (mNaviInfoCallback != null) {
            mNaviInfoCallback.setNaviCustomView(json);
        }
    }

    @Override
    public void setNaviBottomMessage(String json) {
        if (mNaviInfoCallback != null) {
            mNaviInfoCallback.setNaviBottomMessage(json);
        }
    }

    @Override
    public void updateNaviCenterParams(String params) {
        if (mNaviInfoCallback != null) {
            mNaviInfoCallback.updateNaviCenterParams(params);
        }
    }

    /**
     * Acts only with a non-empty orderId and a non-zero orderState; the orderId is not compared
     * with this manager's. The state change runs first, so updateSubOrder builds markers and
     * waypoints for the new state, and the waypoints reach the SDK afterwards.
     */
    @Override
    public void setOrderState(String orderInfo) {
        try {
            JSONObject jsonObject = new JSONObject(orderInfo);
            String orderId = jsonObject.optString("orderId");
            int orderState = jsonObject.optInt("orderState");
            if (!TextUtils.isEmpty(orderId)) {
                if (orderState != 0) {
                    onAjxOrderStateChange(orderState);
                    if (mMarkerList != null && mMarkerList.size() > 0) {
                        for (Marker marker : mMarkerList) {
                            marker.setVisible(false);
                            marker.remove();
                            marker.destroy();
                        }
                        mMarkerList.clear();
                    }
                    updateSubOrder(jsonObject);
                    mDriverRouteManager.setWayPoints(mWayPointInfos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isPlaySound(boolean play) {
        isPlaySound = play;
    }

    /**
     * Besides setting the flag, it finishes the current page when more than one page is stacked.
     */
    @Override
    public void setIsCancelOrder(boolean cancel) {
        isCancelOrder = cancel;
        // 导航页面销毁
        ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
        if (pagesStacks != null && pagesStacks.size() > 1) {
            AMapPageUtil.getPageContext().finish();
        }
    }

    /**
     * Rebuilds via markers and waypoints from "passengersWay". A missing or empty array changes
     * nothing except the z-index counters. Exceptions are printed and swallowed.
     */
    @Override
    public void updateSubOrder(JSONObject jsonObject) {
        resetAllZIndex();
        try {
            JSONArray jsonArray = jsonObject.optJSONArray("passengersWay");
            if (jsonArray != null && jsonArray.length() > 0) {
                mSubCarPoolingOrders = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject orderObject = jsonArray.optJSONObject(i);
                    if (orderObject != null) {
                        CarPoolingOrder carPoolingOrder = new CarPoolingOrder();
                        carPoolingOrder.parentOrderId = mOrderId;
                        carPoolingOrder.orderId = orderObject.optString("orderId");
                        carPoolingOrder.orderState = orderObject.optInt("orderState");
                        JSONObject pickUpPos = orderObject.optJSONObject("pickUpPos");
                        double lon = pickUpPos.optDouble("lon");
                        double lat = pickUpPos.optDouble("lat");
                        // A position is used only when both lon and lat are positive; a missing
                        // value reads as NaN and fails this test too.
                        if (lon > 0 && lat > 0) {
                            carPoolingOrder.mStartPos = new LatLng(lat, lon);
                            carPoolingOrder.mStartIconPath = pickUpPos.optString("icon");
                            // When no icon is given, the icon and the tip text come from a
                            // textures object.
                            if (TextUtils.isEmpty(carPoolingOrder.mStartIconPath) && pickUpPos.has("textures")) {
                                JSONObject textures = pickUpPos.optJSONObject("textures");
                                carPoolingOrder.mStartIconPath = textures.optString("icon");
                                carPoolingOrder.mStartTips = textures.optString("text");
                            }
                        }
                        JSONObject endPos = orderObject.optJSONObject("endPos");
                        lon = endPos.optDouble("lon");
                        lat = endPos.optDouble("lat");
                        if (lon > 0 && lat > 0) {
                            carPoolingOrder.mEndPos = new LatLng(lat, lon);
                            carPoolingOrder.mEndIconPath = endPos.optString("icon");
                            if (TextUtils.isEmpty(carPoolingOrder.mEndIconPath) && endPos.has("textures")) {
                                JSONObject textures = endPos.optJSONObject("textures");
                                carPoolingOrder.mEndIconPath = textures.optString("icon");
                                carPoolingOrder.mEndTips = textures.optString("text");
                            }
                        }
                        mSubCarPoolingOrders.add(carPoolingOrder);
                    }
                }
                // The list was just created, so it is empty only when every entry was null;
                // waypoints are then set to null.
                if (mSubCarPoolingOrders != null && mSubCarPoolingOrders.size() > 0) {
                    mWayPointInfos = new ArrayList<>();
                    // 更新图标
                    if (mMarkerList != null && mMarkerList.size() > 0) {
                        for (Marker marker : mMarkerList) {
                            marker.setVisible(false);
                            marker.remove();
                            marker.destroy();
                        }
                        mMarkerList.clear();
                    }
                    mMarkerList = new ArrayList<>();
                    int startZIndex = generateZIndex("startEnd");
                    // Each order takes two z values, pickup at the base and end at base - 1, so
                    // the base drops by 2 per order. After the reset the first base is 202, so the
                    // second order uses 200 and 199.
                    for (CarPoolingOrder info : mSubCarPoolingOrders) {
                        addMarker(mMap, info, mMarkerList, startZIndex);
                        startZIndex -= 2;
                        // State 45000 routes through each pickup (type 0); 100000 and 105000
                        // through each pickup and then each end (type 1); any other state through
                        // the ends only.
                        if (mOrderState == 45000) {
                            mWayPointInfos.add(new WayPointInfo(0, info.orderId, info.mStartPos));
                        }
                        else if (mOrderState == 100000 || mOrderState == 105000) {
                            mWayPointInfos.add(new WayPointInfo(0, info.orderId, info.mStartPos));
                            mWayPointInfos.add(new WayPointInfo(1, info.orderId, info.mEndPos));
                        }else {
                            mWayPointInfos.add(new WayPointInfo(1, info.orderId, info.mEndPos));
                        }
                    }
                    // The camera is framed on the markers except in state 45000; in 65000 the
                    // current location is framed with them.
                    if (mOrderState != 45000) {
                        final LatLngBounds.Builder sumBound = new LatLngBounds.Builder();
                        for (Marker marker : mMarkerList) {
                            sumBound.include(marker.getPosition());
                        }
                        if (mOrderState == 65000) {// 当前定位点也包含进来
                            Location currentLoc = LocationSDK.getInstance().getLatestLocation(true);
                            LatLng start = new LatLng(currentLoc.getLatitude(), currentLoc.getLongitude());
                            sumBound.include(start);
                        }
                        LatLngBounds bounds = sumBound.build();
                        mMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, mOverlayOptions.getMarginLeft(),
                                mOverlayOptions.getMarginRight(), mOverlayOptions.getMarginTop(), mOverlayOptions.getMarginBottom()));
                    }
                }else {
                    mWayPointInfos = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setViaEtaCallback(JsFunctionCallback eta) {
        mViaEtaJsCallback = eta;
    }

    private int currentPassengerZIndex = 151;
    private int currentStartEndZIndex = 201;
    private final int initialPassengerZIndex = 151;
    private final int initialStartEndZIndex = 201;

    /**
     * After resetAllZIndex, the first "startEnd" call returns 202 and the next 203. "passenger"
     * keeps the initial 1, "route" gives 51, "car" 251 and any other type 10.
     */
    private int generateZIndex(String type) {
        int zIndex = 1;
        switch (type) {
            case "car":
                zIndex = 251;
                break;
            case "startEnd":
                zIndex = currentStartEndZIndex + 1;
                currentStartEndZIndex = zIndex;
                break;
            case "passenger":
                break;
            case "route":
                zIndex = 51;
                break;
            default:
                zIndex = 10;
                break;
        }
        return zIndex;
    }

    /**
     * Called at the start of updateSubOrder so marker z values restart from the same base on each
     * rebuild.
     */
    private void resetAllZIndex(){
        currentPassengerZIndex = initialPassengerZIndex;
        currentStartEndZIndex = initialStartEndZIndex;
    }

    /**
     * States 25000, 100000 and 105000 draw icon-only 56 by 56 markers for pickup and end, each
     * only if its icon loads. Other states draw one 100 by 100 marker with a tip, at the pickup in
     * state 45000 and at the end otherwise. The inflated layout is reused, so the end snapshot
     * replaces the start icon in the same view.
     */
    private void addMarker(AMap map, CarPoolingOrder info, List<Marker> markers, int baseZIndex) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (mOrderState == 25000 || mOrderState == 100000 || mOrderState == 105000) {
            View markerLayout = inflater.inflate(R.layout.marker_via_point_notips, null);
            ImageView iconView = markerLayout.findViewById(R.id.marker_icon);
            if (!TextUtils.isEmpty(info.mStartIconPath)) {
                Bitmap icon = AjxFileUtils.getImage(mAjxContext, info.mStartIconPath);
                if (icon != null) {
                    iconView.setImageBitmap(icon);
                    Bitmap snapshot = ResUtil.snapshotLayout(markerLayout, 56, 56);
                    Marker marker = map.addMarker(createMarkerOptions(info.mStartPos, snapshot));
                    marker.setTitle(VIA_MARKER_FLAG);
                    marker.setZIndex(baseZIndex);
                    markers.add(marker);
                }
            }
            if (!TextUtils.isEmpty(info.mEndIconPath)) {
                Bitmap icon = AjxFileUtils.getImage(mAjxContext, info.mEndIconPath);
                if (icon != null) {
                    iconView.setImageBitmap(icon);
                    Bitmap snapshot = ResUtil.snapshotLayout(markerLayout, 56, 56);
                    Marker marker = map.addMarker(createMarkerOptions(info.mEndPos, snapshot));
                    marker.setZIndex(baseZIndex - 1);
                    marker.setTitle(VIA_MARKER_FLAG);
                    markers.add(marker);
                }
            }
        } else {
            View markerLayout = inflater.inflate(R.layout.marker_via_point, null);
            TextView tipView = markerLayout.findViewById(R.id.tip_tv);
            ImageView iconView = markerLayout.findViewById(R.id.marker_icon);

            String text = null;
            String iconPath = null;
            LatLng latLng = null;

            if (mOrderState == 45000) {
                iconPath = TextUtils.isEmpty(info.mStartIconPath) ? null : info.mStartIconPath;
                text = info.mStartTips;
                latLng = info.mStartPos;
            } else {
                iconPath = TextUtils.isEmpty(info.mEndIconPath) ? null : info.mEndIconPath;
                text = info.mEndTips;
                latLng = info.mEndPos;
            }
            if (!TextUtils.isEmpty(iconPath)) {
                Bitmap icon = AjxFileUtils.getImage(mAjxContext, iconPath);
                if (icon != null) {
                    iconView.setImageBitmap(icon);
                }
            }
            tipView.setText("尾号" + text);
            Bitmap snapshot = ResUtil.snapshotLayout(markerLayout, 100, 100);
            Marker marker = map.addMarker(createMarkerOptions(latLng, snapshot));
            marker.setTitle(VIA_MARKER_FLAG);
            marker.setZIndex(generateZIndex("passenger"));
            markers.add(marker);

        }
    }

    /**
     * The anchor 0.5, 0.5 centres the marker image on its position.
     */
    private MarkerOptions createMarkerOptions(LatLng latLng, Bitmap bitmap) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.anchor(0.5f, 0.5f);
        return markerOptions;
    }

    /**
     * Mode 3 is silent and also clears queued speech; every change is logged with the current
     * flags.
     */
    protected void onBroadcastModeChanged(int mode) {
        if (mode == 3) {// 静音
            mIsNaviQuietMode = true;
            PlaySoundUtils.getInstance().clear();
        } else {// 有播报
            mIsNaviQuietMode = false;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "onBroadcastModeChanged");
        map.put("orderId", getOrderId());
        map.put("mode", String.valueOf(mode));
        map.put("isNaviQuietMode", "" + mIsNaviQuietMode);
        map.put("isInNavi", "" + isInNavi());
        map.put("isPlaySound", "" + isPlaySound);
        ActionLogger.logEvent("sdk", "sdk_playTTS", map);
    }

    /**
     * Hands stored trace points to the SDK and reports them to the JavaScript callback held by
     * LocationSDK with errorCode 0; an empty list sends nothing.
     */
    private void uploadHistoryPoints() {
        List<SCTXTraceLocation> traceLocations = LocationSDK.getInstance().getHistoryPoints();
        if (!traceLocations.isEmpty()) {
            mDriverRouteManager.routeManager.setHistoryPoints(traceLocations);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errorCode", 0);
                jsonObject.put("locations", JsonUtil.toJson(traceLocations));
                JsFunctionCallback jsCallback = LocationSDK.getInstance().getJsFunctionCallback();
                if (jsCallback != null) {
                    jsCallback.callback(jsonObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 0, used by doStartNavi and resumeNavi, installs custom views into slots 0, 1 and 3 of
     * the top AJX activity; type 1 keeps the existing ones. Preferences follow: playsound "3"
     * means quiet, caption "2" gives angle mode 1 and anything else 0, viewMode "1", "2" or "3"
     * gives map mode 11, 12 or 13 with 11 as default, and autochange "1" turns auto zoom on while
     * anything else turns it off.
     */
    private void initSCTXConfig(int type) {
        if (type == 0) {
            Activity topActivity = AppLifecycleHandler.getTopActivity();
            if (topActivity instanceof IAjxActivity) {
                ((IAjxActivity) topActivity).addCustomView(0, mNaviInfoCallback.getCustomNaviBottomView());
                ((IAjxActivity) topActivity).addCustomView(1, mNaviInfoCallback.getCustomNaviView());
                ((IAjxActivity) topActivity).addCustomView(3, null);
            }
        }

        // The road name container is hidden each time the config is applied.
        sctxNaviView.naviView.findViewById(com.autonavi.map.adapter.R.id.road_name_container).setVisibility(View.GONE);
        mSctxNaviViewOptions.options.setShowDefaultNaviLayout(true);
        mSctxNaviViewOptions.options.setShowTrafficButton(true);// 是否显示实时路况按钮

        if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("playsound", "").equals("1")) {
            mIsNaviQuietMode = false;
        } else if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("playsound", "").equals("2")) {
            mIsNaviQuietMode = false;
        } else if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("playsound", "").equals("3")) {// 静音
            mIsNaviQuietMode = true;
            PlaySoundUtils.getInstance().clear();
        } else {// 有播报
            mIsNaviQuietMode = false;
        }

        if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("caption", "").equals("1")) {
            mSctxNaviViewOptions.applyAngleMode(0);
        } else if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("caption", "").equals("2")) {
            mSctxNaviViewOptions.applyAngleMode(1);
        } else {
            mSctxNaviViewOptions.applyAngleMode(0);
        }
        if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("viewMode", "").equals("1")) {
            mSctxNaviViewOptions.applyMapMode(11);
        } else if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("viewMode", "").equals("2")) {
            mSctxNaviViewOptions.applyMapMode(12);
        } else if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("viewMode", "").equals("3")) {
            mSctxNaviViewOptions.applyMapMode(13);
        } else {
            mSctxNaviViewOptions.applyMapMode(11);
        }
        if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("autochange", "").equals("1")) {// 开启自动放大
            mSctxNaviViewOptions.applyAutoChangeZoom(true);
        } else if (PropertyCollectUtil.getInstance().getMapSP().getStringValue("autochange", "").equals("0")) {// 关闭自动放大
            mSctxNaviViewOptions.applyAutoChangeZoom(false);
        } else {//关闭自动放大
            mSctxNaviViewOptions.applyAutoChangeZoom(false);
        }
        sctxNaviView.applyViewOptions(mSctxNaviViewOptions);
        // The view switches to mode 1 and is registered with NaviSetManager together with its
        // options, so the settings panel works on the same objects.
        sctxNaviView.changeViewMode(1);
        NaviSetManager.getInstance(mContext).setSctxNaviView(sctxNaviView);
        NaviSetManager.getInstance(mContext).setSctxNaviViewOptions(mSctxNaviViewOptions);
    }

    /**
     * Order type 303 first restores zero map margins and the original overlay margins, then
     * switches to map mode 12 and view mode 0 and leaves navigation after 100 ms; other types do
     * this at once.
     */
    public void customStopNavi() {
        if (mOrderType == 303) {
            mMapLayoutParams.setMargins(0, 0, 0, 0);
            mapLayout.setLayoutParams(mMapLayoutParams);
            mOverlayOptions.margin(mLeftMargin, mRightMargin, mTopMargin, mBottomMargin);
            mSctxNaviViewOptions.applyRouteOverlay(mOverlayOptions);
            sctxNaviView.applyViewOptions(mSctxNaviViewOptions);
            mapLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSctxNaviViewOptions.applyMapMode(12);
                    sctxNaviView.changeViewMode(0);
                    sctxNaviView.applyViewOptions(mSctxNaviViewOptions);
                    onLeaveNaviMode();
                }
            }, 100);
        } else {
            mSctxNaviViewOptions.applyMapMode(12);
            sctxNaviView.changeViewMode(0);
            sctxNaviView.applyViewOptions(mSctxNaviViewOptions);
            onLeaveNaviMode();
        }
    }

    /**
     * Cancels the network countdown (message 0) and the cached first phrase. Speech is stopped and
     * the queue cleared only when the exit type is 2, which onNaviBackClick sets.
     */
    private void onLeaveNaviMode() {
        mMainHandler.removeMessages(0);
        mFirstNaviTTS.remove(getOrderId());
        mIsNaviQuietMode = false;
        try {
            JSONObject param = new JSONObject();
            param.put("orderId", getOrderId());
            param.put("type", 0);
            ActionLogger.logJson("sdk", "sdk_exit_navi", param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NaviAjxListenerManager.getInstance().getExitNaviType() == 2) {
            AMapNavi.getInstance(AMapAppGlobal.getApplication()).stopSpeak();
            PlaySoundUtils.getInstance().clear();
            try {
                JSONObject param = new JSONObject();
                param.put("orderId", getOrderId());
                param.put("type", 0);
                ActionLogger.logJson("sdk", "exit_navi_by_hand", param.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A URL without a scheme is resolved against the folder of the current JS path: base
     * "a/b/index.js" is cut to "a/b/" before PathUtils.processPath joins them. A URL with a scheme
     * is returned as preprocessed.
     */
    private String joinPath(String targetPath) {
        String preProcessUrl = PathUtils.preProcessUrl(targetPath);
        String scheme = Uri.parse(preProcessUrl).getScheme();
        String basePath = iAjxContext.getJsPath();
        if (TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(basePath)) {
            basePath = basePath.substring(0, basePath.lastIndexOf("/") + 1);
            return PathUtils.processPath(basePath, preProcessUrl);
        }
        return preProcessUrl;
    }

    /**
     * Opens the target as an AJX page for result with request code 99, but only when a page
     * context exists and the root view is an AmapAjxView.
     */
    private void startPage(String targetPath, Object params) {
        IPageContext pageContext = AMapPageUtil.getPageContext();
        AjxView rootView = iAjxContext.getDomTree().getRootView();
        if (pageContext != null && rootView instanceof AmapAjxView) {
            PageBundle pageBundle = new PageBundle();
            pageBundle.putString("url", targetPath);
            pageBundle.putObject("jsData", params);
            pageBundle.putObject("resultExecutor", ((AmapAjxView) rootView).getAjxFragmentResultExecutor());
            pageContext.startPageForResult(Ajx3Page.class, pageBundle, 99);
        }
    }

    /**
     * Returns the driverAutoNavi string from persistentSettingConfig, or "" when it is missing;
     * callers compare it with "true".
     */
    private String getNaviType() {
        return AMapAppGlobal.getApplication().getSharedPreferences("persistentSettingConfig", Context.MODE_PRIVATE).getString("driverAutoNavi", "");
    }

    /**
     * Type 1 applies the navigation padding from marginJson, with top and bottom converted to
     * pixels and left and right used as given; any other type resets to zero. mMapLayoutParams is replaced even
     * when returning early.
     */
    private void setNaviMargins(int type) {
        mMapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (type == 1) {
            if (marginJson == null) {
                return;
            }
            try {
                JSONObject object = new JSONObject(marginJson);
                if (!object.has("padding")) {
                    return;
                }
                JSONObject padding = object.optJSONObject("padding");
                int left = padding.optInt("left");
                int top = padding.optInt("top");
                int right = padding.optInt("right");
                int bottom = padding.optInt("bottom");
                marginTop = (int)DimensionUtils.standardUnitToPixelPrecise(top);
                marginBottom = (int)DimensionUtils.standardUnitToPixelPrecise(bottom);
                mMapLayoutParams.setMargins(left, (int)DimensionUtils.standardUnitToPixelPrecise(top), right,
                        (int)DimensionUtils.standardUnitToPixelPrecise(bottom));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mMapLayoutParams.setMargins(0, 0, 0, 0);
        }
        mapLayout.setLayoutParams(mMapLayoutParams);
    }

    /**
     * Pixel top and bottom padding from the last setNaviMargins(1); for order type 303,
     * onViewModeChange subtracts them from the overlay margins.
     */
    int marginTop = 0;
    int marginBottom = 0;

    /**
     * Handles navigation view events: mode changes enter or leave navigation, and the settings and
     * back buttons open the panel or exit.
     */
    private NaviViewListener mySCTXNaviViewListener = new NaviViewListener() {
        @Override
        public void onViewModeChange(int code, int naviModule) {
            // A non-zero code is an error: it is logged and sent to JavaScript as onNaviError, and
            // the mode is left unchanged.
            if (code != 0) {
                Map<String, String> map = new HashMap<>();
                map.put("action", "onViewModeChange");
                map.put("orderId", getOrderId());
                map.put("code", String.valueOf(code));
                map.put("naviModule", String.valueOf(naviModule));
                ActionLogger.logEvent("sdk", "sdk_callback", map);
                NaviAjxListenerManager.getInstance().invokeAjxCallback("onNaviError", null);
            } else if (naviModule == 1) {
                // naviModule 1 enters navigation: apply the padding, shrink the overlay margins by
                // it for order type 303, then fire onStartNavi or open the page described by
                // jsonData, marking navigation mode in both cases.
                setNaviMargins(1);
                if (mOrderType == 303) {
                    mOverlayOptions.margin(mLeftMargin, mRightMargin, mTopMargin - marginTop, mBottomMargin - marginBottom);
                    mSctxNaviViewOptions.applyRouteOverlay(mOverlayOptions);
                    sctxNaviView.applyViewOptions(mSctxNaviViewOptions);
                }
                if (jsonData == null) {
                    NaviAjxListenerManager.getInstance().invokeAjxCallback("onStartNavi", null);
                    NaviAjxListenerManager.getInstance().setInNaviMode(true, "");
                } else {
                    try {
                        NaviAjxListenerManager.getInstance().setExitNaviType(0);
                        JSONObject object = new JSONObject(jsonData);
                        String path = object.optString("path");
                        String param = object.optString("param");
                        String targetPath = joinPath(path);
                        NaviAjxListenerManager.getInstance().setInNaviMode(true, targetPath);
                        startPage(targetPath, param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {//退出
                // On exit after a via change made while the view was in mode 1, only the config is
                // re-applied and navigation mode stays on. Otherwise margins are reset, custom
                // view slots 0 to 3 are removed, navigation mode is cleared and the traffic layer
                // state is reported as 1 or 0.
                if (changeRoute && viaCurrentMode == 1) {
                    changeRoute = false;
                    initSCTXConfig(1);
                } else {
                    setNaviMargins(0);
                    Activity topActivity = AppLifecycleHandler.getTopActivity();
                    if (topActivity instanceof IAjxActivity) {
                        ((IAjxActivity) topActivity).removeCustomView(0);
                        ((IAjxActivity) topActivity).removeCustomView(1);
                        ((IAjxActivity) topActivity).removeCustomView(2);
                        ((IAjxActivity) topActivity).removeCustomView(3);
                    }
                    NaviAjxListenerManager.getInstance().setInNaviMode(false, null);
                    if (NaviAjxListenerManager.getInstance().getTrafficStateCallback() != null) {
                        NaviAjxListenerManager.getInstance().getTrafficStateCallback().callback(sctxNaviView.naviView.getMap().isTrafficEnabled() ? 1 : 0);
                    }
                }
            }
        }

        @Override
        public void onSCTXNaviViewLoaded() {
        }

        @Override
        public void onNaviSettingClick() {
            // A new settings panel is inflated on each click and placed in slot 2, which the exit
            // path removes.
            mNaviSetView = LayoutInflater.from(mContext).inflate(R.layout.sctx_navi_set_layout, null);
            NaviSetManager.getInstance(mContext).setView(mNaviSetView);
            NaviSetManager.getInstance(mContext).initView();
            Activity topActivity = AppLifecycleHandler.getTopActivity();
            if (topActivity instanceof IAjxActivity) {
                ((IAjxActivity) topActivity).addCustomView(2, mNaviSetView);
            }
            NaviSetManager.getInstance(mContext).restartCloseTimer();
        }

        // Same exit steps as customStopNavi, but with exit type 2, so onLeaveNaviMode also
        // silences speech. For order type 303, onStopNavi reaches JavaScript before the delayed
        // steps run. Both branches return false.
        @Override
        public boolean onNaviBackClick() {
            if (mOrderType == 303) {
                mMapLayoutParams.setMargins(0, 0, 0, 0);
                mapLayout.setLayoutParams(mMapLayoutParams);
                mOverlayOptions.margin(mLeftMargin, mRightMargin, mTopMargin, mBottomMargin);
                mSctxNaviViewOptions.applyRouteOverlay(mOverlayOptions);
                sctxNaviView.applyViewOptions(mSctxNaviViewOptions);
                mapLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSctxNaviViewOptions.applyMapMode(12);
                        sctxNaviView.changeViewMode(0);
                        sctxNaviView.applyViewOptions(mSctxNaviViewOptions);
                        mNaviSetView = null;
                        NaviAjxListenerManager.getInstance().setExitNaviType(2);
                        onLeaveNaviMode();
                    }
                }, 100);
                NaviAjxListenerManager.getInstance().invokeAjxCallback("onStopNavi", null);
            } else {
                mSctxNaviViewOptions.applyMapMode(12);
                sctxNaviView.changeViewMode(0);
                sctxNaviView.applyViewOptions(mSctxNaviViewOptions);
                mNaviSetView = null;
                NaviAjxListenerManager.getInstance().setExitNaviType(2);
                onLeaveNaviMode();
                NaviAjxListenerManager.getInstance().invokeAjxCallback("onStopNavi", null);
            }
            return false;
        }

        @Override
        public void onOverviewButtonClick() {
        }

        @Override
        public void onNaviViewMapModeChanged(NaviViewConfig.NaviViewMapMode mapMode) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "AjxNaviInfoCallback.onMapTypeChanged");
            map.put("orderId", getOrderId());
            ActionLogger.logEvent("sdk", "sdk_callback", map);
        }

        @Override
        public void onNaviViewShowMode(int type) {
        }

        @Override
        public void onNaviAngleModeChanged(NaviViewConfig.NaviAngleMode angleMode) {
        }
    };
}
