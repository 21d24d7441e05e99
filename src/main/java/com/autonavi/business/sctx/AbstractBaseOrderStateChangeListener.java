/*
 * Parses the order JSON once, in the constructor, into protected fields that subclasses read to
 * draw the order: ids, state and type, pick-up, end and middle positions, map margins and flags,
 * plus one CarPoolingOrder per passenger. It then builds the SDK order property and the route
 * overlay options from those values. Afterwards the base class changes only the order state,
 * through onAjxOrderStateChange; the three visibility setters are left to subclasses.
 */
package com.autonavi.business.sctx;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of an order on the map, read from the order JSON scripts send:
 * orderId, orderState, orderType, serviceType (numbers but orderId), pickUpPos, endPos, midPos
 * ({lon, lat}), margins ({left, top, right, bottom}, pixels), carLocationUploadInterval (seconds),
 * closeNetworkNavi and carSharing (booleans), passengers (array of {orderId, orderState, pickUpPos,
 * endPos}, positions {lon, lat, icon} or {lon, lat, textures: {icon, text}}). A car sharing order
 * is SDK order type 1 (routed by way points), any other type 0.
 */
public abstract class AbstractBaseOrderStateChangeListener implements OnOrderStateChangeListener {
    protected Context mContext;
    protected IAjxContext mAjxContext;
    protected AMap mMap;
    protected String mOrderId;
    protected int mOrderState;
    protected int mOrderType;
    protected int mServiceType;
    protected OrderProperty mOrderProperty;
    protected RouteOverlayOptions mOverlayOptions;
    protected LatLng mPickUpPos;
    protected LatLng mEndPos;
    protected LatLng mMidPos;
    protected int mLeftMargin;
    protected int mTopMargin;
    protected int mRightMargin;
    protected int mBottomMargin;
    protected int mCarLocationUploadInterval;
    protected boolean mCloseNetworkNavi;
    protected boolean mIsCarSharingOrder;
    protected List<CarPoolingOrder> mSubCarPoolingOrders = new ArrayList<>();

    public AbstractBaseOrderStateChangeListener(IAjxContext ajxContext, AMap map, boolean isFullView, String orderInfo) {
        mAjxContext = ajxContext;
        mContext = ajxContext.getNativeContext();
        mMap = map;
        JSONObject order;
        // Bad or null JSON is replaced by an empty object, so every field falls back to its
        // default: orderId "", numbers 0, flags false, positions null, no passengers.
        try {
            order = new JSONObject(orderInfo);
        } catch (JSONException | NullPointerException e) {
            order = new JSONObject();
        }
        mOrderId = order.optString("orderId");
        mOrderState = order.optInt("orderState");
        mOrderType = order.optInt("orderType");
        mServiceType = order.optInt("serviceType");
        mPickUpPos = position(order.optJSONObject("pickUpPos"));
        mEndPos = position(order.optJSONObject("endPos"));
        mMidPos = position(order.optJSONObject("midPos"));
        JSONObject margins = order.optJSONObject("margins");
        // Without margins all four stay 0 and the overlay is built with no margin.
        if (margins != null) {
            mLeftMargin = margins.optInt("left");
            mTopMargin = margins.optInt("top");
            mRightMargin = margins.optInt("right");
            mBottomMargin = margins.optInt("bottom");
        }
        mCarLocationUploadInterval = order.optInt("carLocationUploadInterval");
        mCloseNetworkNavi = order.optBoolean("closeNetworkNavi");
        mIsCarSharingOrder = order.optBoolean("carSharing");
        JSONArray passengers = order.optJSONArray("passengers");
        // A missing array is skipped; entries that are not objects are left out, so indexes in
        // mSubCarPoolingOrders can differ from those in the JSON array.
        for (int i = 0; passengers != null && i < passengers.length(); i++) {
            JSONObject passenger = passengers.optJSONObject(i);
            if (passenger != null) {
                CarPoolingOrder sub = new CarPoolingOrder();
                // Each passenger order keeps the main order's id as its parent.
                sub.parentOrderId = mOrderId;
                sub.orderId = passenger.optString("orderId");
                sub.orderState = passenger.optInt("orderState");
                JSONObject start = passenger.optJSONObject("pickUpPos");
                sub.mStartPos = position(start);
                sub.mStartIconPath = icon(start, "icon");
                sub.mStartTips = icon(start, "text");
                JSONObject end = passenger.optJSONObject("endPos");
                sub.mEndPos = position(end);
                sub.mEndIconPath = icon(end, "icon");
                sub.mEndTips = icon(end, "text");
                mSubCarPoolingOrders.add(sub);
            }
        }
        // The SDK type comes only from carSharing, not from orderType: carSharing true gives 1,
        // false or missing gives 0.
        mOrderProperty = new OrderProperty(mIsCarSharingOrder ? 1 : 0, mOrderId);
        // Runs last, after mContext and the margins are set, since it reads both.
        mOverlayOptions = SCTXUtil.createRouteOverlayOptions(mContext, isFullView, mLeftMargin, mTopMargin, mRightMargin, mBottomMargin);
    }

    private static LatLng position(JSONObject pos) {
        // Both keys must be there; a position with only one of them is treated as missing.
        if (pos == null || !pos.has("lon") || !pos.has("lat")) {
            return null;
        }
        // LatLng takes latitude first, the reverse of the JSON order: {lon: 116.4, lat: 39.9}
        // gives LatLng(39.9, 116.4).
        return new LatLng(pos.optDouble("lat"), pos.optDouble("lon"));
    }

    /** The position's own icon, else the one (or the text) of its textures. */
    private static String icon(JSONObject pos, String key) {
        if (pos == null) {
            return null;
        }
        // Only the icon key looks at the position itself: {icon: "a", textures: {icon: "b", text:
        // "c"}} gives icon "a" and text "c".
        if ("icon".equals(key) && pos.has("icon")) {
            return pos.optString("icon");
        }
        JSONObject textures = pos.optJSONObject("textures");
        // A key missing from textures gives null, not an empty string.
        return textures == null ? null : textures.optString(key, null);
    }

    public String getOrderId() {
        return mOrderId;
    }

    @Override
    public void onAjxOrderStateChange(int orderState) {
        // Only the stored state changes here; the parsed positions and passengers stay as they
        // were.
        mOrderState = orderState;
    }

    protected abstract void setStartPointVisibility(boolean value);

    protected abstract void setEndPointVisibility(boolean value);

    protected abstract void setCarVisibility(boolean value);
}
