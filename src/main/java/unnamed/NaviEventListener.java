/*
 * Declares every navigation event callback the app can receive. The method names and parameter
 * lists match MyNaviListener, so NaviEventListenerAdapter can pass each SDK event to the method of
 * the same signature with no conversion. Several events come in overloads that take a single
 * object, an array, or plain ids. An implementer must handle every overload, because the adapter
 * forwards whichever one the SDK fires.
 */
package unnamed;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.AmapCarLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.model.NaviCongestionInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public interface NaviEventListener {
    /**
     * The capital O is kept on purpose: the adapter overrides the SDK callback spelled this way
     * and forwards to this exact name.
     */
    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo);

    /**
     * This overload takes a TrafficFacilityInfo from the tbt package instead of the navigation
     * model type.
     */
    void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfoArr);

    void carProjectionChange(AmapCarLocation amapCarLocation);

    void hideCross();

    void hideLaneInfo();

    void hideModeCross();

    void notifyParallelRoad(int i);

    void onArriveDestination();

    void onArrivedWayPoint(int wayPointIndex);

    /**
     * This overload receives a bare error code; the overload taking AMapCalcRouteResult gets a
     * full result object for the same kind of event.
     */
    void onCalculateRouteFailure(int errorCode);

    void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult);

    void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult);

    /**
     * Receives the ids of the computed routes as plain ints, whereas the other overload receives a
     * result object.
     */
    void onCalculateRouteSuccess(int[] routeIds);

    void onEndEmulatorNavi();

    /**
     * The overload with a type argument and the one with only text are separate callbacks; the
     * adapter never turns one into the other.
     */
    void onGetNavigationText(int type, String text);

    void onGetNavigationText(String text);

    void onGpsOpenStatus(boolean enabled);

    void onGpsSignalWeak(boolean weak);

    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo);

    void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfoArr);

    void onLocationChange(AMapNaviLocation aMapNaviLocation);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    /**
     * Different from onNaviInfoUpdate: this one takes an AMapNaviInfo, and the adapter keeps the
     * two separate.
     */
    void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo);

    void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData);

    void onPlayRing(int i);

    void onReCalculateRouteForTrafficJam();

    void onReCalculateRouteForYaw();

    void onSelectRouteId(int i);

    void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfoArr);

    void onStartNavi(int type);

    void onStopNavi();

    /**
     * The two longs, the int and the string arrive in the order the SDK supplied them.
     */
    void onSuggestChangePath(long j, long j2, int i, String str);

    void onTrafficStatusUpdate();

    void onUpdateNaviPath();

    void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo);

    void showCross(AMapNaviCross aMapNaviCross);

    void showLaneInfo(AMapLaneInfo aMapLaneInfo);

    /**
     * The two byte arrays come straight from the SDK, and nothing along the forwarding path
     * interprets them.
     */
    void showLaneInfo(AMapLaneInfo[] aMapLaneInfoArr, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);

    void showModeCross(AMapModelCross aMapModelCross);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo);

    void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat);

    void updateBackupPath(NaviPath[] naviPathArr);

    void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfoArr);

    /**
     * Receives two camera infos plus an int, in the same order the adapter receives them.
     */
    void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo2, int i);
}
