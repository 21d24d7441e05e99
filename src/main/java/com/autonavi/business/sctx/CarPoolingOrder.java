package com.autonavi.business.sctx;

import com.amap.api.maps.model.LatLng;

/**
 * One passenger of a shared ride: its order, state, pickup and drop-off with their icons and tips.
 */
public class CarPoolingOrder {
    public String parentOrderId;
    public String orderId;
    public int orderState;
    public LatLng mStartPos;
    public String mStartIconPath;
    public String mStartTips;
    public LatLng mEndPos;
    public String mEndIconPath;
    public String mEndTips;
}
