/* Stand-in for the driver-route SDK's route drawing options: line width, the margins kept free
   around the route when it is framed, the end point icon and whether way points are drawn. */
package com.amap.sctx;

import com.amap.api.maps.model.BitmapDescriptor;

public class RouteOverlayOptions {
    float routeLineWidth = 20;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    BitmapDescriptor endPointIcon;
    boolean wayPointVisible = true;

    public RouteOverlayOptions routeLineWidth(float width) {
        routeLineWidth = width;
        return this;
    }

    public RouteOverlayOptions margin(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
        return this;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public RouteOverlayOptions endPointIcon(BitmapDescriptor icon) {
        endPointIcon = icon;
        return this;
    }

    public void setWayPointVisible(boolean visible) {
        wayPointVisible = visible;
    }
}
