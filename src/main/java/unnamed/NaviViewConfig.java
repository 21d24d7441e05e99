package unnamed;

import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXNaviViewOptions;

/**
 * Holds one SCTXNaviViewOptions; every apply method mutates it and returns that builder's setter
 * result.
 */
public final class NaviViewConfig {
    public SCTXNaviViewOptions options = new SCTXNaviViewOptions();

    public enum NaviAngleMode {
        CAR_UP_MODE,
        NORTH_UP_MODE
    }

    public enum NaviViewMapMode {
        AUTO,
        DAY,
        NEIGHT
    }

    public final SCTXNaviViewOptions applyRouteOverlay(RouteOverlayOptions routeOverlayOptions) {
        return this.options.setRouteOverlayOptions(routeOverlayOptions);
    }

    public final SCTXNaviViewOptions applyAngleMode(int angleMode) {
        // Only 1 selects north-up; 0 and every other value, including out-of-range ones, fall back
        // to car-up.
        return this.options.setNaviAngleMode((angleMode == 0 || angleMode != 1) ? SCTXNaviViewOptions.NaviAngleMode.CAR_UP_MODE : SCTXNaviViewOptions.NaviAngleMode.NORTH_UP_MODE);
    }

    public final SCTXNaviViewOptions applyAutoChangeZoom(boolean autoZoom) {
        return this.options.setAutoChangeNaviZoom(autoZoom);
    }

    public final SCTXNaviViewOptions applyMapMode(int mapMode) {
        // 11, 12 and 13 pick auto, day and night; any other code is treated as auto.
        switch (mapMode) {
            case 11:
                return this.options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.AUTO);
            case 12:
                return this.options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.DAY);
            case 13:
                return this.options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.NEIGHT);
            default:
                return this.options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.AUTO);
        }
    }
}
