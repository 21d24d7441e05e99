/* Stand-in for the navigation engine's route change notice, sent when the route is recalculated
   during navigation: whether it succeeded, the kind of notice, the new route length and where the
   car was. This engine knows no road names, reasons or subtitles: those are empty. */
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    private final boolean success;
    private final int notifyType;
    private final int distance;
    private final double longitude;
    private final double latitude;

    public AMapNaviRouteNotifyData(boolean success, int notifyType, int distance, double longitude, double latitude) {
        this.success = success;
        this.notifyType = notifyType;
        this.distance = distance;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public int getDistance() {
        return distance;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getRoadName() {
        return "";
    }

    public String getReason() {
        return "";
    }

    public String getSubTitle() {
        return "";
    }
}
