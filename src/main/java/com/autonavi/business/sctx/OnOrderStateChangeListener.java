/*
 * Defines what the sctx script module can ask of a registered order. ModuleSCTX looks orders up by
 * id and calls these methods with the script's arguments unchanged, apart from the adjustments
 * noted below. The set covers order state, route preview, navigation, the custom navigation views,
 * and script callbacks with matching removals.
 */
package com.autonavi.business.sctx;

import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.json.JSONObject;

/**
 * An order on the map as scripts drive it: its states, route, navigation and script callbacks.
 */
public interface OnOrderStateChangeListener {
    void onAjxOrderStateChange(int orderState);

    void onOrderCreate();

    void onPickup();

    void onWaiting();

    void onStartService();

    void onComplete();

    /**
     * ModuleSCTX passes the full order JSON it was given, the one whose "orderId" selected this
     * order.
     */
    void setOrderState(String orderInfo);

    void updateSubOrder(JSONObject jsonObject);

    void setOrderVia(String orderId, String viaJsonStr);

    void onRoutePreview(int leftMargin, int topMargin, int rightMargin, int bottomMargin);

    void autoRoutePreview(int interval);

    void onRouteClear();

    /**
     * ModuleSCTX passes a Callback<Boolean> here and gives null rather than "" for jsonData.
     */
    void startNavi(String marginJson, JsFunctionCallback callback, Callback setIsNotNeedShowProtocolCallback, String jsonData);

    void stopNavi();

    /**
     * Its result goes synchronously to scripts through ModuleSCTX.isInNavi.
     */
    boolean isInNavi();

    void reCalculateNaviRoute();

    void switchParallelRoad(int type);

    void setMultipleRouteNaviMode(boolean enable);

    void setDestinationFenceRadius(int fenceRadius);

    void isPlaySound(boolean play);

    void setIsCancelOrder(boolean cancel);

    void setAjxOrderStatusCallback(JsFunctionCallback callback);

    void removeAjxOrderStatusCallback();

    void setAjxGpsWeakCallback(JsFunctionCallback callback);

    void setDriverNaviInfoCallback(JsFunctionCallback callback);

    void removeDriverNaviInfoCallback();

    void setCalculateNaviRouteListener(JsFunctionCallback callback);

    void removeCalculateNaviRouteListener();

    void setNaviParallelRoadCallback(JsFunctionCallback callback);

    void removeNaviParallelRoadCallback();

    void setCommonListener(JsFunctionCallback callback);

    void setViaEtaCallback(JsFunctionCallback callback);

    void naviChangeMiddleIcon(String url);

    void resetNaviCustomView(String json);

    void setNaviCustomView(String json);

    void setNaviBottomMessage(String json);

    void updateNaviCenterParams(String params);

    void destroy();
}
