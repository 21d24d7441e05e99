/*
 * Adapts the SDK's MyNaviListener to the app's NaviEventListener. Every SDK callback is forwarded,
 * arguments unchanged, to the method of the same name and parameters on one wrapped listener. The
 * adapter keeps no other state, does no filtering and adds no threading, so events reach the
 * listener on whatever thread the SDK calls from, in the same order.
 */
package unnamed;

import com.amap.api.navi.MyNaviListener;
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

public final class NaviEventListenerAdapter implements MyNaviListener {
    /**
     * The only state; it is set once in the constructor and read by every forwarding method.
     */
    private NaviEventListener listener;

    /**
     * The listener is not checked here, so it must be non-null; a null one makes the first
     * forwarded event throw NullPointerException.
     */
    public NaviEventListenerAdapter(NaviEventListener naviEventListener) {
        this.listener = naviEventListener;
    }

    @Override
    public final void carProjectionChange(AmapCarLocation amapCarLocation) {
        // Forwards the car projection update unchanged to the wrapped listener.
        this.listener.carProjectionChange(amapCarLocation);
    }

    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {
        this.listener.onInnerNaviInfoUpdate(innerNaviInfo);
    }

    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfoArr) {
        // The array overload is forwarded separately from the single-object one above; neither is
        // turned into the other.
        this.listener.onInnerNaviInfoUpdate(innerNaviInfoArr);
    }

    @Override
    public final void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo) {
        this.listener.onUpdateTmcStatus(naviCongestionInfo);
    }

    @Override
    public final void onGpsSignalWeak(boolean weak) {
        // The weak flag is passed on unchanged; the adapter keeps no memory of earlier signal
        // states.
        this.listener.onGpsSignalWeak(weak);
    }

    @Override
    public final void onStopNavi() {
        this.listener.onStopNavi();
    }

    @Override
    public final void onSelectRouteId(int i) {
        // The route id passes through unchanged; the adapter does not check it against any earlier
        // route list.
        this.listener.onSelectRouteId(i);
    }

    @Override
    public final void updateBackupPath(NaviPath[] naviPathArr) {
        // Passes the same array reference on, so the listener and the SDK share its contents.
        this.listener.updateBackupPath(naviPathArr);
    }

    @Override
    public final void onSuggestChangePath(long j, long j2, int i, String str) {
        // The arguments keep their order, matching the parameter order of
        // NaviEventListener.onSuggestChangePath.
        this.listener.onSuggestChangePath(j, j2, i, str);
    }

    @Override
    public final void onUpdateNaviPath() {
        this.listener.onUpdateNaviPath();
    }

    @Override
    public final void onInitNaviFailure() {
        this.listener.onInitNaviFailure();
    }

    @Override
    public final void onInitNaviSuccess() {
        this.listener.onInitNaviSuccess();
    }

    @Override
    public final void onStartNavi(int type) {
        // The start type is passed on as is; the adapter does not record whether navigation is
        // running.
        this.listener.onStartNavi(type);
    }

    @Override
    public final void onTrafficStatusUpdate() {
        this.listener.onTrafficStatusUpdate();
    }

    @Override
    public final void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        this.listener.onLocationChange(aMapNaviLocation);
    }

    @Override
    public final void onGetNavigationText(int type, String text) {
        // The type is kept, so the listener can tell kinds of text apart; the single-argument
        // overload below carries no type.
        this.listener.onGetNavigationText(type, text);
    }

    @Override
    public final void onGetNavigationText(String text) {
        this.listener.onGetNavigationText(text);
    }

    @Override
    public final void onEndEmulatorNavi() {
        this.listener.onEndEmulatorNavi();
    }

    @Override
    public final void onArriveDestination() {
        this.listener.onArriveDestination();
    }

    @Override
    public final void onCalculateRouteFailure(int errorCode) {
        // The error-code overload; the overload taking AMapCalcRouteResult further down reaches
        // the listener separately.
        this.listener.onCalculateRouteFailure(errorCode);
    }

    @Override
    public final void onReCalculateRouteForYaw() {
        this.listener.onReCalculateRouteForYaw();
    }

    @Override
    public final void onReCalculateRouteForTrafficJam() {
        this.listener.onReCalculateRouteForTrafficJam();
    }

    @Override
    public final void onArrivedWayPoint(int wayPointIndex) {
        // The waypoint index is forwarded without any range check.
        this.listener.onArrivedWayPoint(wayPointIndex);
    }

    @Override
    public final void onGpsOpenStatus(boolean enabled) {
        this.listener.onGpsOpenStatus(enabled);
    }

    @Override
    public final void onNaviInfoUpdate(NaviInfo naviInfo) {
        this.listener.onNaviInfoUpdate(naviInfo);
    }

    @Override
    public final void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
        // A separate event from onNaviInfoUpdate above, with a different model type; each goes to
        // its own listener method.
        this.listener.onNaviInfoUpdated(aMapNaviInfo);
    }

    @Override
    public final void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfoArr) {
        this.listener.updateCameraInfo(aMapNaviCameraInfoArr);
    }

    @Override
    public final void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo2, int i) {
        // Both camera infos and the int keep their positions when forwarded.
        this.listener.updateIntervalCameraInfo(aMapNaviCameraInfo, aMapNaviCameraInfo2, i);
    }

    @Override
    public final void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfoArr) {
        this.listener.onServiceAreaUpdate(aMapServiceAreaInfoArr);
    }

    @Override
    public final void showCross(AMapNaviCross aMapNaviCross) {
        this.listener.showCross(aMapNaviCross);
    }

    @Override
    public final void hideCross() {
        this.listener.hideCross();
    }

    @Override
    public final void showModeCross(AMapModelCross aMapModelCross) {
        this.listener.showModeCross(aMapModelCross);
    }

    @Override
    public final void hideModeCross() {
        this.listener.hideModeCross();
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo[] aMapLaneInfoArr, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
        // The lane arrays and both byte arrays are passed by reference, not copied, so changes
        // made by either side are visible to the other.
        this.listener.showLaneInfo(aMapLaneInfoArr, laneBackgroundInfo, laneRecommendedInfo);
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        this.listener.showLaneInfo(aMapLaneInfo);
    }

    @Override
    public final void hideLaneInfo() {
        this.listener.hideLaneInfo();
    }

    @Override
    public final void onCalculateRouteSuccess(int[] routeIds) {
        // The id array reaches the listener as the same reference the SDK passed.
        this.listener.onCalculateRouteSuccess(routeIds);
    }

    @Override
    public final void notifyParallelRoad(int i) {
        this.listener.notifyParallelRoad(i);
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfoArr) {
        // Three OnUpdateTrafficFacility overloads follow, one per argument type, each forwarded to
        // the matching overload on the listener.
        this.listener.OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfoArr);
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        this.listener.OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo);
    }

    @Override
    public final void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
        this.listener.OnUpdateTrafficFacility(trafficFacilityInfo);
    }

    @Override
    public final void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        this.listener.updateAimlessModeStatistics(aimLessModeStat);
    }

    @Override
    public final void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        this.listener.updateAimlessModeCongestionInfo(aimLessModeCongestionInfo);
    }

    @Override
    public final void onPlayRing(int i) {
        // The int argument is passed through untouched.
        this.listener.onPlayRing(i);
    }

    @Override
    public final void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // The result-object form of route success; the int array form above is forwarded
        // separately.
        this.listener.onCalculateRouteSuccess(aMapCalcRouteResult);
    }

    @Override
    public final void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        this.listener.onCalculateRouteFailure(aMapCalcRouteResult);
    }

    @Override
    public final void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        // Forwards the route notification object unchanged.
        this.listener.onNaviRouteNotify(aMapNaviRouteNotifyData);
    }
}
