/* Stand-in for the driver-route SDK's navigation view options: route drawing options, car-up or
   north-up, day/night map mode, automatic zoom, whether the default navigation bar and its traffic
   button are shown. */
package com.amap.sctx;

public class SCTXNaviViewOptions {
    public enum NaviAngleMode {
        CAR_UP_MODE,
        NORTH_UP_MODE
    }

    public enum NaviViewMapMode {
        AUTO,
        DAY,
        NEIGHT
    }

    RouteOverlayOptions routeOverlayOptions;
    NaviAngleMode angleMode = NaviAngleMode.CAR_UP_MODE;
    NaviViewMapMode mapMode = NaviViewMapMode.AUTO;
    boolean autoChangeZoom;
    boolean showDefaultNaviLayout = true;
    boolean showTrafficButton;

    public SCTXNaviViewOptions setRouteOverlayOptions(RouteOverlayOptions options) {
        routeOverlayOptions = options;
        return this;
    }

    public SCTXNaviViewOptions setNaviAngleMode(NaviAngleMode mode) {
        angleMode = mode;
        return this;
    }

    public SCTXNaviViewOptions setNaviViewMapMode(NaviViewMapMode mode) {
        mapMode = mode;
        return this;
    }

    public SCTXNaviViewOptions setAutoChangeNaviZoom(boolean auto) {
        autoChangeZoom = auto;
        return this;
    }

    public SCTXNaviViewOptions setShowDefaultNaviLayout(boolean show) {
        showDefaultNaviLayout = show;
        return this;
    }

    public SCTXNaviViewOptions setShowTrafficButton(boolean show) {
        showTrafficButton = show;
        return this;
    }
}
