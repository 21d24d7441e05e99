/*
 * Exposes order handling to scripts under "ajx.sctx". Most methods take an order id, look the
 * order up in OrderStateListenerManager through with, and forward the call unchanged. An empty or
 * unregistered id makes the call silently do nothing. initOrder, destroy and the add/remove
 * listener methods at the end skip that lookup. initOrder hands the order JSON to the registered
 * page helper, and destroy passes the id straight to the manager's remove. The add/remove methods
 * keep script listeners in NaviAjxListenerManager, which does not tie them to any order.
 */
package com.autonavi.business.sctx;

import android.text.TextUtils;

import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ServiceRegistry;

/**
 * The driver route for scripts: initOrder puts an order on the map screen; the other methods
 * forward to the order registered under the given order id (nothing happens for an unknown id).
 */
@AjxModule("ajx.sctx")
public class ModuleSCTX extends AbstractModule {
    public static final String MODULE_NAME = "ajx.sctx";

    public ModuleSCTX(IAjxContext context) {
        super(context);
    }

    /**
     * Lets each script method pass its forwarding step as a lambda or method reference to with.
     */
    private interface Action {
        void run(OnOrderStateChangeListener order);
    }

    /**
     * For example, with("42", order -> order.stopNavi()) calls stopNavi only if an order is
     * registered under "42". Both "" and null skip the manager lookup entirely.
     */
    private static void with(String orderId, Action action) {
        OnOrderStateChangeListener order = TextUtils.isEmpty(orderId) ? null
                : OrderStateListenerManager.getInstance().getListener(orderId);
        if (order != null) {
            action.run(order);
        }
    }

    /**
     * The only order call that works without a registered order; it receives the module's context
     * and the raw order JSON.
     */
    @AjxMethod("initOrder")
    public void initOrder(String orderInfo) {
        ServiceRegistry.getInstance().ajxHelper.bindPage(getContext(), orderInfo);
    }

    /** The order id is the "orderId" of the order JSON. */
    @AjxMethod("setOrderState")
    public void setOrderState(String orderInfo) {
        // A null orderInfo throws NullPointerException and malformed JSON throws JSONException;
        // both are printed and dropped. A missing "orderId" gives "", which with ignores. The
        // whole original string, not the parsed object, reaches the order.
        try {
            with(new JSONObject(orderInfo).optString("orderId"), order -> order.setOrderState(orderInfo));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @AjxMethod("setOrderVia")
    public void setOrderVia(String orderId, String viaJson) {
        // The order id is passed to the order again along with the via JSON.
        with(orderId, order -> order.setOrderVia(orderId, viaJson));
    }

    /**
     * The first callback hears taps on the navigation views, the second whether the declaration
     * had been agreed before; jsonData ({path, param}) names a script page to open in navigation.
     */
    @AjxMethod("startNavi")
    public void startNavi(String orderId, String marginJson, String jsonData, JsFunctionCallback callback,
                          JsFunctionCallback protocolCallback) {
        // Adapts the script callback to the Callback type the order expects, so the order reports
        // a Boolean result back to the script.
        Callback<Boolean> agreed = new Callback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                // When scripts pass no second callback, the result is dropped.
                if (protocolCallback != null) {
                    protocolCallback.callback(result);
                }
            }

            // Errors are ignored, so the script hears nothing on failure.
            @Override
            public void error(Throwable throwable, boolean callbackOnUi) {
            }
        };
        // Turns "" into null, so the order sees null both for a missing and an empty page
        // description.
        String page = TextUtils.isEmpty(jsonData) ? null : jsonData;
        with(orderId, order -> order.startNavi(marginJson, callback, agreed, page));
    }

    @AjxMethod("stopNavi")
    public void stopNavi(String orderId) {
        with(orderId, OnOrderStateChangeListener::stopNavi);
    }

    /**
     * Runs synchronously, so the boolean goes straight back to the calling script.
     */
    @AjxMethod(value = "isInNavi", invokeMode = "sync")
    public boolean isInNavi(String orderId) {
        // Repeats the lookup from with because with cannot return a value. An empty or unknown id
        // yields false.
        OnOrderStateChangeListener order = TextUtils.isEmpty(orderId) ? null
                : OrderStateListenerManager.getInstance().getListener(orderId);
        return order != null && order.isInNavi();
    }

    @AjxMethod("onRoutePreview")
    public void onRoutePreview(String orderId, int left, int top, int right, int bottom) {
        // Margins arrive and are forwarded in left, top, right, bottom order.
        with(orderId, order -> order.onRoutePreview(left, top, right, bottom));
    }

    @AjxMethod("autoRoutePreview")
    public void autoRoutePreview(String orderId, int interval) {
        with(orderId, order -> order.autoRoutePreview(interval));
    }

    @AjxMethod("onRouteClear")
    public void onRouteClear(String orderId) {
        with(orderId, OnOrderStateChangeListener::onRouteClear);
    }

    @AjxMethod("setOrderStatusCallback")
    public void setOrderStatusCallback(String orderId, JsFunctionCallback callback) {
        // Pairs with removeOrderStatusCallback below; both act only on the order named by orderId.
        with(orderId, order -> order.setAjxOrderStatusCallback(callback));
    }

    @AjxMethod("removeOrderStatusCallback")
    public void removeOrderStatusCallback(String orderId) {
        with(orderId, OnOrderStateChangeListener::removeAjxOrderStatusCallback);
    }

    @AjxMethod("setGpsWeakCallback")
    public void setGpsWeakCallback(String orderId, JsFunctionCallback callback) {
        with(orderId, order -> order.setAjxGpsWeakCallback(callback));
    }

    @AjxMethod("setDriverNaviInfoCallback")
    public void setDriverNaviInfoCallback(String orderId, JsFunctionCallback callback) {
        with(orderId, order -> order.setDriverNaviInfoCallback(callback));
    }

    @AjxMethod("removeDriverNaviInfoCallback")
    public void removeDriverNaviInfoCallback(String orderId) {
        with(orderId, OnOrderStateChangeListener::removeDriverNaviInfoCallback);
    }

    @AjxMethod("setCalculateNaviRouteListener")
    public void setCalculateNaviRouteListener(String orderId, JsFunctionCallback callback) {
        with(orderId, order -> order.setCalculateNaviRouteListener(callback));
    }

    @AjxMethod("removeCalculateNaviRouteListener")
    public void removeCalculateNaviRouteListener(String orderId) {
        with(orderId, OnOrderStateChangeListener::removeCalculateNaviRouteListener);
    }

    @AjxMethod("setNaviParallelRoadCallback")
    public void setNaviParallelRoadCallback(String orderId, JsFunctionCallback callback) {
        with(orderId, order -> order.setNaviParallelRoadCallback(callback));
    }

    @AjxMethod("removeNaviParallelRoadCallback")
    public void removeNaviParallelRoadCallback(String orderId) {
        with(orderId, OnOrderStateChangeListener::removeNaviParallelRoadCallback);
    }

    @AjxMethod("setCommonListener")
    public void setCommonListener(String orderId, JsFunctionCallback callback) {
        // Sets a listener on one order, unlike addCommonListener, which registers with
        // NaviAjxListenerManager independent of any order.
        with(orderId, order -> order.setCommonListener(callback));
    }

    @AjxMethod("setViaEtaCallback")
    public void setViaEtaCallback(String orderId, JsFunctionCallback callback) {
        with(orderId, order -> order.setViaEtaCallback(callback));
    }

    @AjxMethod("switchParallelRoad")
    public void switchParallelRoad(String orderId, int type) {
        with(orderId, order -> order.switchParallelRoad(type));
    }

    @AjxMethod("reCalculateNaviRoute")
    public void reCalculateNaviRoute(String orderId) {
        with(orderId, OnOrderStateChangeListener::reCalculateNaviRoute);
    }

    @AjxMethod("setMultipleRouteNaviMode")
    public void setMultipleRouteNaviMode(String orderId, boolean enable) {
        with(orderId, order -> order.setMultipleRouteNaviMode(enable));
    }

    @AjxMethod("setDestinationFenceRadius")
    public void setDestinationFenceRadius(String orderId, int radius) {
        with(orderId, order -> order.setDestinationFenceRadius(radius));
    }

    @AjxMethod("isPlaySound")
    public void isPlaySound(String orderId, boolean play) {
        with(orderId, order -> order.isPlaySound(play));
    }

    @AjxMethod("setIsCancelOrder")
    public void setIsCancelOrder(String orderId, boolean cancel) {
        with(orderId, order -> order.setIsCancelOrder(cancel));
    }

    /**
     * This method and the four that follow drive the order's custom navigation views: icon URL,
     * title, reset, bottom message and center text.
     */
    @AjxMethod("naviChangeMiddleIcon")
    public void naviChangeMiddleIcon(String orderId, String url) {
        with(orderId, order -> order.naviChangeMiddleIcon(url));
    }

    @AjxMethod("setNaviCustomView")
    public void setNaviCustomView(String orderId, String json) {
        with(orderId, order -> order.setNaviCustomView(json));
    }

    @AjxMethod("resetNaviCustomView")
    public void resetNaviCustomView(String orderId, String json) {
        with(orderId, order -> order.resetNaviCustomView(json));
    }

    @AjxMethod("setNaviBottomMessage")
    public void setNaviBottomMessage(String orderId, String json) {
        with(orderId, order -> order.setNaviBottomMessage(json));
    }

    @AjxMethod("updateNaviCenterParams")
    public void updateNaviCenterParams(String orderId, String params) {
        with(orderId, order -> order.updateNaviCenterParams(params));
    }

    /** Destroys the order and unregisters it. */
    @AjxMethod("destroy")
    public void destroy(String orderId) {
        // Passes orderId as given, including empty or null, without the lookup used elsewhere.
        OrderStateListenerManager.getInstance().removeOrderStateListener(orderId);
    }

    @AjxMethod("addCommonListener")
    public void addCommonListener(JsFunctionCallback callback) {
        // Works without an order id; the callback goes to a shared list in NaviAjxListenerManager.
        NaviAjxListenerManager.getInstance().addCommonListener(callback);
    }

    @AjxMethod("removeCommonListener")
    public void removeCommonListener(JsFunctionCallback callback) {
        NaviAjxListenerManager.getInstance().removeCommonListener(callback);
    }

    @AjxMethod("addNaviModeChangeListener")
    public void addNaviModeChangeListener(JsFunctionCallback callback) {
        // Mode-change listeners are also shared across orders; remove with the same callback
        // object.
        NaviAjxListenerManager.getInstance().addNaviModeChangeListener(callback);
    }

    @AjxMethod("removeNaviModeChangeListener")
    public void removeNaviModeChangeListener(JsFunctionCallback callback) {
        NaviAjxListenerManager.getInstance().removeNaviModeChangeListener(callback);
    }
}
