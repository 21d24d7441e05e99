/*
 * Keeps one OnOrderStateChangeListener per non-empty order id in a lazily created instance, plus a
 * "top" reference to the one most recently added. Adding under an id that already has a listener
 * destroys and replaces the old one; removing destroys the listener and clears top if it was that
 * one. Each add and each removal that finds a listener is logged.
 */
package com.autonavi.business.sctx;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActionLogger;

public class OrderStateListenerManager {
    private static OrderStateListenerManager sInstance = null;

    public static OrderStateListenerManager getInstance() {
        if (sInstance == null) {
            sInstance = new OrderStateListenerManager();
        }
        return sInstance;
    }

    private OnOrderStateChangeListener mTopOrderStateChangeListener;
    private HashMap<String , OnOrderStateChangeListener> mOrderListenerMap;

    private OrderStateListenerManager(){
        mTopOrderStateChangeListener = null;
        mOrderListenerMap = new HashMap<>();
    }

    public void addOrderStateListener(String orderId , OnOrderStateChangeListener onOrderStateChangeListener){
        // An empty id or null listener is ignored without logging.
        if(!TextUtils.isEmpty(orderId) && onOrderStateChangeListener != null){
            Map<String, String> map = new HashMap<>();
            OnOrderStateChangeListener oldListener = mOrderListenerMap.remove(orderId);
            if(oldListener != null){
                oldListener.destroy();
                map.put("ext", "destroy oldListener:" + oldListener);
            }
            map.put("action", "addOrderStateListener");
            map.put("orderId", orderId);
            map.put("newListener", String.valueOf(onOrderStateChangeListener));
            ActionLogger.log("sdk", "sdk_order_state_listener" , map);
            mOrderListenerMap.put(orderId , onOrderStateChangeListener);
            // Top follows the latest add, even while earlier orders are still registered.
            mTopOrderStateChangeListener = onOrderStateChangeListener;
        }
    }

    public void removeOrderStateListener(String orderId){
        OnOrderStateChangeListener listener = mOrderListenerMap.remove(orderId);
        if(listener != null){
            Map<String, String> map = new HashMap<>();
            map.put("action", "removeOrderStateListener");
            map.put("orderId", orderId);
            map.put("ext", "listener:" + listener);
            ActionLogger.log("sdk", "sdk_order_state_listener" , map);
            listener.destroy();
        }
        // After top is removed it stays null rather than falling back to another remaining
        // listener; an unknown id while top is null also passes this check, which then only
        // reassigns null.
        if(listener == mTopOrderStateChangeListener){
            mTopOrderStateChangeListener = null;
        }
    }

    public OnOrderStateChangeListener getTopOrderStateChangeListener() {
        return mTopOrderStateChangeListener;
    }

    public OnOrderStateChangeListener getListener(String orderId) {
        return mOrderListenerMap.get(orderId);
    }
}
