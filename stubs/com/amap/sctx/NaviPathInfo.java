/* Stand-in for the driver-route SDK's route choice: route id, length in metres and estimated time
   in seconds. */
package com.amap.sctx;

public class NaviPathInfo {
    private final int routeId;
    private final int distance;
    private final long estimatedTime;

    public NaviPathInfo(int routeId, int distance, long estimatedTime) {
        this.routeId = routeId;
        this.distance = distance;
        this.estimatedTime = estimatedTime;
    }

    public int getRouteId() {
        return routeId;
    }

    public int getDistance() {
        return distance;
    }

    public long getEstimatedTime() {
        return estimatedTime;
    }
}
