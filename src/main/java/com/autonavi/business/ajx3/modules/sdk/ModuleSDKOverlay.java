/*
 * Exposes map overlay operations to scripts under the module name "ajx.overlay". Most methods
 * forward to the shared MapViewOverlay instance, passing the integer ids that the create methods
 * return. Constructing the module clears that shared instance, so each module starts from emptied
 * overlay state. The module keeps one piece of state of its own, the route polyline, which
 * showRouteLine and hideRouteLine add and remove together. Route preview and clearing go to the
 * page controller held by the service registry.
 */
package com.autonavi.business.ajx3.modules.sdk;

import com.amap.api.maps.model.Polyline;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.sctx.SCTXUtil;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.ServiceRegistry;

@AjxModule("ajx.overlay")
public final class ModuleSDKOverlay extends AbstractModule {
    public static final String MODULE_NAME = "ajx.overlay";
    private long mCreateTime = System.currentTimeMillis();

    /**
     * @param context 上下文
     */
    public ModuleSDKOverlay(IAjxContext context) {
        super(context);
        // MapViewOverlay is a process-wide singleton, so this clear empties overlays created by
        // any earlier module instance, not just this one's.
        MapViewOverlay.getInstance().clear();
    }

    @AjxMethod(invokeMode = "sync", value = "paintCreate")
    public final int paintCreate(final String name, final double density, final String root, final String paintJson) {
        // Runs synchronously, so the script receives the new paint id as the return value.
        return MapViewOverlay.getInstance().paintCreate(getContext(), name, density, root, paintJson);
    }

    @AjxMethod(value = "paintDestroy")
    public final void paintDestroy(final int paintId) {
        MapViewOverlay.getInstance().paintDestroy(paintId);
    }

    @AjxMethod(value = "pointItemRemoveAnimation")
    public final void pointItemRemoveAnimation(final int itemId) {
        return;
    }

    @AjxMethod(invokeMode = "sync", value = "pointItemCreate")
    public final int pointItemCreate(final String fields) {
        return MapViewOverlay.getInstance().pointItemCreate(fields);
    }

    @AjxMethod(value = "pointItemDestroy")
    public final void pointItemDestroy(final int pointItemId) {
        MapViewOverlay.getInstance().pointItemDestroy(pointItemId);
    }

    @AjxMethod(value = "pointItemHide")
    public final void pointItemHide(final int overLayId, final int itemId, int hidden) {
        MapViewOverlay.getInstance().pointItemHide(overLayId, itemId, hidden);
    }

    @AjxMethod(value = "pointItemUpdate")
    public final void pointItemUpdate(final int overLayId, final int itemId, final String fields) {
        MapViewOverlay.getInstance().pointItemUpdate(overLayId, itemId, fields);
    }

    @AjxMethod(value = "pointItemSetPosition")
    public final void pointItemSetPosition(final int itemId, final double lon, final double lat, final double height, final int option) {
        MapViewOverlay.getInstance().pointItemSetPosition(itemId, lon, lat, height, option);
    }

    @AjxMethod(invokeMode = "sync", value = "pointItemGetPosition")
    public final Object[] pointItemGetPosition(final int itemId, final int option) {
        return MapViewOverlay.getInstance().pointItemGetPosition(itemId, option);
    }

    @AjxMethod(value = "pointItemSetAngle")
    public final void pointItemSetAngle(final int itemId, final double angle) {
        MapViewOverlay.getInstance().pointItemSetAngle(itemId, angle);
    }

    @AjxMethod(invokeMode = "sync", value = "pointItemGetAngle")
    public final double pointItemGetAngle(final int itemId) {
        return MapViewOverlay.getInstance().pointItemGetAngle(itemId);
    }

    @AjxMethod(value = "pointItemSetPriority")
    public final void pointItemSetPriority(int itemId, int priority) {
        return;
    }

    @AjxMethod(invokeMode = "sync", value = "pointItemGetPriority")
    public final int pointItemGetPriority(final int itemId) {
        return -1;
    }

    @AjxMethod(invokeMode = "sync", value = "pointCreate")
    public final int pointCreate(final String fields) {
        return MapViewOverlay.getInstance().pointCreate(fields);
    }

    @AjxMethod(value = "pointDestroy")
    public final void pointDestroy(final int overLayId) {
        MapViewOverlay.getInstance().pointDestroy(overLayId);
    }

    @AjxMethod(value = "pointAddItem")
    public final void pointAddItem(final int overLayId, final int pointItemId) {
        MapViewOverlay.getInstance().pointAddItem(overLayId, pointItemId);
    }

    @AjxMethod(value = "pointAddItems")
    public final void pointAddItems(final int overLayId,final int[] itemIds) {
        MapViewOverlay.getInstance().pointAddItems(overLayId, itemIds);
    }

    @AjxMethod(value = "pointItemAddSmoothMoveAnimation")
    public final void pointItemAddSmoothMoveAnimation(final int itemId, final double startLat, final double startLng, final double endLat, final double endLng, final int duration) {
        MapViewOverlay.getInstance().pointItemAddSmoothMoveAnimation(itemId, startLat, startLng, endLat, endLng, duration);
    }

    @AjxMethod(value = "pointItemAddRotateAnimation")
    public final void pointItemAddRotateAnimation(final int itemId, final double startAngle, final double endAngle, final int duration, final int count) {
        MapViewOverlay.getInstance().pointItemAddRotateAnimation(itemId, startAngle, endAngle, duration, count);
    }

    @AjxMethod(value = "pointRemoveItem")
    public final void pointRemoveItem(final int overLayId, final int pointItemId) {
        MapViewOverlay.getInstance().pointRemoveItem(overLayId, pointItemId);
    }

    @AjxMethod(value = "pointRemoveItems")
    public final void pointRemoveItems(final int overLayId, final int[] itemIds) {
        MapViewOverlay.getInstance().pointRemoveItems(overLayId, itemIds);
    }

    @AjxMethod(value = "pointHighlight")
    public final void pointHighlight(final int overLayId, final int itemId, final String fields) {
        MapViewOverlay.getInstance().pointHighlight(overLayId, itemId, fields);
    }

    @AjxMethod(value = "pointUnHighlight")
    public final void pointUnHighlight(final int overLayId, final int itemId, final String fields) {
        MapViewOverlay.getInstance().pointUnHighlight(overLayId, itemId, fields);
    }

    @AjxMethod(invokeMode = "sync", value = "pointGetHighlightedItem")
    public final int pointGetHighlightedItem(final int overLayId) {
        return MapViewOverlay.getInstance().pointGetHighlightedItem(overLayId);
    }

    @AjxMethod(invokeMode = "sync", value = "lineCreate")
    public final int lineCreate(final String fields) {
        return MapViewOverlay.getInstance().lineCreate(fields);
    }

    @AjxMethod(value = "lineDestroy")
    public final void lineDestroy(final int overLayId) {
        MapViewOverlay.getInstance().lineDestroy(overLayId);
    }

    @AjxMethod(value = "lineRemoveItem")
    public final void lineRemoveItem(final int overLayId, final int lineItemId) {
        MapViewOverlay.getInstance().lineRemoveItem(overLayId, lineItemId);
    }

    @AjxMethod(invokeMode = "sync", value = "getlineBound")
    public final Object[] getlineBound(final int overLayId) {
        return MapViewOverlay.getInstance().getlineBound(overLayId);
    }

    @AjxMethod(invokeMode = "sync", value = "polygonCreate")
    public final int polygonCreate(final String fields) {
        return MapViewOverlay.getInstance().polygonCreate(fields);
    }

    @AjxMethod(value = "polygonDestroy")
    public final void polygonDestroy(final int overLayId) {
        MapViewOverlay.getInstance().polygonDestroy(overLayId);
    }

    @AjxMethod(value = "overlayShow")
    public final void overlayShow(final int overLayId) {
        // An id that was never created or is already destroyed yields null, and the call does
        // nothing without reporting back.
        IOverlay overlay = MapViewOverlay.getInstance().findOverlay(overLayId);
        if(overlay != null){
            overlay.show();
        }
    }

    @AjxMethod(value = "overlayHide")
    public final void overlayHide(final int overLayId) {

        IOverlay overlay = MapViewOverlay.getInstance().findOverlay(overLayId);
        if(overlay != null){
            overlay.hide();
        }
    }

    @AjxMethod(value = "overlayMaxDisplayLevel")
    public final void overlayMaxDisplayLevel(final int overLayId, final double level) {
        MapViewOverlay.getInstance().overlayMaxDisplayLevel(overLayId, level);
    }

    @AjxMethod(value = "overlayMinDisplayLevel")
    public final void overlayMinDisplayLevel(final int overLayId, final double level) {
        MapViewOverlay.getInstance().overlayMinDisplayLevel(overLayId, level);
    }

    @AjxMethod(value = "clearAll")
    public final void clearAll() {
        MapViewOverlay.getInstance().clear();
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0) {
            MapViewOverlay.getInstance().getSDKMap().clear();
        }
    }

    /**
     * Holds at most one polyline drawn by showRouteLine; null when no route line is on the map.
     */
    private Polyline mRouteLine;

    @AjxMethod(value = "showRouteLine")
    public final void showRouteLine(final String data) {
            // Only the most recent line is kept: a line shown before is removed first.
            hideRouteLine();
            // The returned polyline is kept so hideRouteLine can remove it later.
            mRouteLine = SCTXUtil.showRouteLine(MapViewOverlay.getInstance().getSDKMap(), data);
    }

    @AjxMethod(value = "hideRouteLine")
    public final void hideRouteLine() {
        // The null check and reset make hideRouteLine safe to call repeatedly: the second call
        // finds null and does nothing.
        if (mRouteLine != null) {
            mRouteLine.remove();
            mRouteLine = null;
        }
    }

    @AjxMethod(invokeMode = "sync", value = "isIntersectCircle")
    public final boolean isIntersectCircle(final String data, final int x, final int y, final int radius) {
            return false;
    }

    @AjxMethod(invokeMode = "sync", value = "isIntersectRect")
    public final boolean isIntersectRect(final String data, final int left, final int top, final int right, final int bottom) {

            return false;
    }

    @AjxMethod(invokeMode = "sync", value = "routeCreate")
    public final int routeCreate(final String fields) {
            return 1;
    }

    @AjxMethod(value = "addRouteItem")
    public final void addRouteItem(final int routeId, final int itemIndex, final String fields) {
            return;
    }

    @AjxMethod(value = "routeClearAll")
    public final void routeClearAll(final int routeId) {
            return;
    }

    @AjxMethod(value = "routeDestroy")
    public final void routeDestroy(final int routeId) {
            return;
    }

    @AjxMethod(invokeMode = "sync", value = "addHeatmap")
    public final void addHeatmap(final String jsonStr) {
        MapViewOverlay.getInstance().addHeatmap(jsonStr);
    }

    @AjxMethod(invokeMode = "sync", value = "getHeatmapValue")
    public final String getHeatmapValue(final String jsonStr) {
        return MapViewOverlay.getInstance().getHeatmapValue(jsonStr);
    }

    @AjxMethod(invokeMode = "sync", value = "removeHeatmap")
    public final void removeHeatmap() {
        MapViewOverlay.getInstance().removeHeatmap();
    }

    @AjxMethod("previewRoute")
    public final void previewRoute(String jsonStr) {
        // The script context is passed so the page controller can act for the calling page.
        ServiceRegistry.getInstance().pageController.previewRoute(jsonStr, getContext());
    }

    @AjxMethod("clearRoute")
    public final void clearRoute() {
        ServiceRegistry.getInstance().pageController.clearRoute();
    }

}
