/*
 * Wraps a DriverRouteManager tied to a controller's navigation view and passes each setting
 * straight to it. The constructor needs a NaviViewController whose view already exists, because
 * the manager is built on that view. No setter adds checks or stores values of its own, so
 * validation and ordering rules are the manager's.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.WayPointInfo;

import java.util.List;

public final class RouteManagerWrapper {
    public DriverRouteManager routeManager;

    public RouteManagerWrapper(NaviViewController naviViewController, Context context, RouteOverlayOptions routeOverlayOptions) {
        // Reads the controller's view at this moment; if the controller later replaces its view,
        // this manager stays bound to the old one.
        this.routeManager = new DriverRouteManager(context, naviViewController.naviView, routeOverlayOptions);
    }

    public final void setMultipleRouteNaviMode(boolean enable) {
        this.routeManager.setMultipleRouteNaviMode(enable);
    }

    public final void setDriverRouteCallback(DriverRouteManager.DriverRouteCallback driverRouteCallback) {
        this.routeManager.setDriverRouteCallback(driverRouteCallback);
    }

    public final void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter) {
        this.routeManager.setInfoWindowAdapter(infoWindowAdapter);
    }

    public final void setWayPoints(List<WayPointInfo> wayPoints) {
        // The list is passed as is, not copied here.
        this.routeManager.setWayPoints(wayPoints);
    }

    public final void setOrderState(int orderState) {
        // The order state is forwarded without any range check.
        this.routeManager.setOrderState(orderState);
    }

    public final void setAutoZoomToSpanEnable(boolean enable) {
        this.routeManager.setAutoZoomToSpanEnable(enable);
    }

    public final void setNaviType(int naviType) {
        this.routeManager.setNaviType(naviType);
    }
}
