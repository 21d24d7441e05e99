/* Stand-in for the driver-route SDK's way point: a passenger's pickup (type 0) or drop-off
   (type 1), the passenger's id and the position. */
package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

public class WayPointInfo {
    private final int type;
    private final String userId;
    private final LatLng position;

    public WayPointInfo(int type, String userId, LatLng position) {
        this.type = type;
        this.userId = userId;
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public LatLng getPosition() {
        return position;
    }
}
