/*
 * Drives the ajx.overlay module on a map screen and checks the markers, polylines and car icon it
 * leaves on the AMap instance. The module answers create calls with integer ids. Paints, items and
 * overlays refer to each other by these ids, so calls have to follow the create-then-use order the
 * tests show. Each test opens a new screen and destroys it afterwards, and icons are PNG files in
 * a temporary folder that is deleted after each test.
 */
package com.autonavi.business.ajx3.modules.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.autonavi.foundation.location.LocWrapper;
import com.autonavi.foundation.location.LocationSDK;
import com.renvibex.MapScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ServiceRegistry;

/** "ajx.overlay" on the map screen, called as scripts call it, and the car icon. */
@RunWith(RobolectricTestRunner.class)
public class OverlayModuleTest {
    private static final String MAP = "ajx.mapView";
    private static final String OVERLAY = "ajx.overlay";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MapScreen screen;
    private AMap map;

    @Before
    public void open() {
        screen = MapScreen.open();
        map = screen.activity.getMapView().naviView.getMap();
    }

    @After
    public void close() {
        screen.controller.pause().stop().destroy();
    }

    /**
     * Writes a size by size transparent PNG and returns its path. The icon's width later shows
     * which paint a marker uses.
     */
    private String icon(int size) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Casts the answer to Integer. Use it only for methods that answer with an id or a number.
     */
    private int call(String method, Object... args) {
        return (Integer) screen.call(OVERLAY, method, args);
    }

    /**
     * Markers on the map now, minus those present before the test acted. The order follows
     * getMapScreenMarkers, which the tests read as creation order.
     */
    private List<Marker> newMarkers(List<Marker> before) {
        List<Marker> markers = new ArrayList<>(map.getMapScreenMarkers());
        markers.removeAll(before);
        return markers;
    }

    /**
     * Reads the width of the marker's first icon bitmap. It tells the 20 px normal paint apart
     * from the 40 px highlight paint.
     */
    private static int iconWidth(Marker marker) {
        return marker.getIcons().get(0).getBitmap().getWidth();
    }

    @Test
    public void pointOverlayWithOneItemHiddenAndOneHighlighted() throws Exception {
        // Each paintCreate returns an id. Items and highlights then name their paint through that
        // id.
        int paint = call("paintCreate", "normal", 1, "", "{\"icon\":\"" + icon(20) + "\"}");
        int highlight = call("paintCreate", "highlight", 1, "", "{\"icon\":\"" + icon(40) + "\"}");
        int overlay = call("pointCreate", "{}");
        int first = call("pointItemCreate", "{\"lon\":116.30,\"lat\":39.90,\"paintId\":" + paint + "}");
        int second = call("pointItemCreate", "{\"lon\":116.31,\"lat\":39.91,\"paintId\":" + paint + "}");
        List<Marker> before = map.getMapScreenMarkers();
        // Items only become markers once they are added to an overlay. before is taken just ahead
        // of this call.
        screen.call(OVERLAY, "pointAddItems", overlay, new int[]{first, second});
        // A flag of 1 hides the first item, but its marker stays on the map.
        screen.call(OVERLAY, "pointItemHide", overlay, first, 1);
        // The highlight paint's id goes in phih. While highlighted, the second marker shows the 40
        // px icon.
        screen.call(OVERLAY, "pointHighlight", overlay, second, "{\"phih\":" + highlight + "}");

        List<Marker> markers = newMarkers(before);
        assertEquals(2, markers.size());
        assertFalse(markers.get(0).isVisible());
        assertTrue(markers.get(1).isVisible());
        assertEquals(39.91, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(40, iconWidth(markers.get(1)));
        assertEquals(second, call("pointGetHighlightedItem", overlay));

        screen.call(OVERLAY, "pointUnHighlight", overlay, second, "{}");
        // Unhighlighting restores the item's own 20 px paint. After that the overlay reports -1
        // for "no highlighted item".
        assertEquals(20, iconWidth(markers.get(1)));
        assertEquals(-1, call("pointGetHighlightedItem", overlay));
        screen.call(OVERLAY, "pointDestroy", overlay);
        // Destroying the overlay removes every marker it added.
        assertTrue(newMarkers(before).isEmpty());
    }

    @Test
    public void animationsMoveLatLngAndTurn() {
        int overlay = call("pointCreate", "{}");
        int item = call("pointItemCreate", "{\"lon\":116.0,\"lat\":39.0}");
        screen.call(OVERLAY, "pointAddItem", overlay, item);
        Marker marker = map.getMapScreenMarkers().get(map.getMapScreenMarkers().size() - 1);
        // Moves from latitude 39, longitude 116 to latitude 40, longitude 117 over 100 ms. The
        // rotation runs from 350 to 10 degrees over the same time.
        screen.call(OVERLAY, "pointItemAddSmoothMoveAnimation", item, 39.0, 116.0, 40.0, 117.0, 100);
        screen.call(OVERLAY, "pointItemAddRotateAnimation", item, 350, 10, 100, 1);
        // Idling for 200 ms runs both animations past their ends, so the results checked below are
        // final values.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Index 0 of the position is longitude, so 117 shows the move reached its end.
        Object[] position = (Object[]) screen.call(OVERLAY, "pointItemGetPosition", item, 0);
        assertEquals(117.0, (Double) position[0], 1e-9);
        assertEquals(40.0, marker.getPosition().latitude, 1e-9);
        // The angle ends at 10, not 350 or 370, even though the turn passes through 0.
        assertEquals(10.0, (Double) screen.call(OVERLAY, "pointItemGetAngle", item), 1e-3);
        assertEquals(10f, marker.getRotateAngle(), 1e-3);
    }

    @Test
    public void lineBoundSpansItsPoints() {
        int paint = call("paintCreate", "line", 1, "", "{\"color\":\"#FF0000\",\"width\":6}");
        int line = call("lineCreate", "{\"paintId\":" + paint + ",\"items\":[{\"id\":900,\"coordinates\":"
                + "[{\"lon\":116.30,\"lat\":39.90},{\"lon\":116.50,\"lat\":39.95},{\"lon\":116.40,\"lat\":40.00}]}]}");
        Object[] bound = (Object[]) screen.call(OVERLAY, "getlineBound", line);
        // The bound is the points' span. Longitude runs from 116.30 to 116.50, giving 0.2, and
        // latitude from 39.90 to 40.00, giving 0.1.
        assertEquals(0.2, (Double) bound[0], 1e-9);
        assertEquals(0.1, (Double) bound[1], 1e-9);
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getPolylines().get(0).getPoints().size());

        // Removing the item with id 900, the only one, removes its polyline and shrinks the bound
        // to 0.
        screen.call(OVERLAY, "lineRemoveItem", line, 900);
        assertTrue(map.getPolylines().isEmpty());
        assertEquals(0.0, (Double) ((Object[]) screen.call(OVERLAY, "getlineBound", line))[0], 0);
    }

    @Test
    public void displayLevelsApplyOnCameraChange() {
        int overlay = call("pointCreate", "{}");
        int item = call("pointItemCreate", "{\"lon\":116.40,\"lat\":39.90}");
        screen.call(OVERLAY, "pointAddItem", overlay, item);
        Marker marker = map.getMapScreenMarkers().get(map.getMapScreenMarkers().size() - 1);
        int line = call("lineCreate", "{\"items\":[{\"coordinates\":[{\"lon\":116.3,\"lat\":39.9},{\"lon\":116.5,\"lat\":40.0}]}]}");
        // The point overlay gets a minimum level of 12 and the line overlay a maximum of 14.
        // Changing the zoom re-applies these limits.
        screen.call(OVERLAY, "overlayMinDisplayLevel", overlay, 12);
        screen.call(OVERLAY, "overlayMaxDisplayLevel", line, 14);

        screen.call(MAP, "setZoomLevel", 1, 13);
        // Zoom 13 lies inside both limits, so both the marker and the line are shown.
        assertTrue(marker.isVisible());
        assertTrue(map.getPolylines().get(0).isVisible());
        screen.call(MAP, "setZoomLevel", 1, 11);
        // Zoom 11 is below the point overlay's minimum of 12.
        assertFalse(marker.isVisible());
        screen.call(MAP, "setZoomLevel", 1, 15);
        assertTrue(marker.isVisible());
        // At zoom 15 the marker is shown again, but the line is hidden because 15 is above its
        // maximum of 14.
        assertFalse(map.getPolylines().get(0).isVisible());
    }

    @Test
    public void heatmapValueSumsWeightsAtPoint() throws Exception {
        // The zoom is fixed before the heatmap is added because the value at a point is checked at
        // this zoom.
        screen.call(MAP, "setZoomLevel", 1, 12);
        screen.call(OVERLAY, "addHeatmap", "{\"weight_data\":[{\"latitude\":39.9,\"longitude\":116.4,\"count\":7},"
                + "{\"latitude\":39.9001,\"longitude\":116.4001,\"count\":3},{\"latitude\":31.2,\"longitude\":121.5,\"count\":5}],"
                + "\"colors\":[\"#0000FF\",\"#FF0000\"],\"size\":40}");
        String at = "{\"latitude\":39.9,\"longitude\":116.4}";
        // The weights 7 and 3 lie about 0.0001 degrees apart and sum to 10 at this point. The far
        // point's weight of 5 is not included.
        assertEquals(10, new JSONObject((String) screen.call(OVERLAY, "getHeatmapValue", at)).getInt("count"));
        assertEquals(0, new JSONObject((String) screen.call(OVERLAY, "getHeatmapValue",
                "{\"latitude\":35.0,\"longitude\":118.0}")).getInt("count"));
        screen.call(OVERLAY, "removeHeatmap");
        // After removeHeatmap, the same query answers 0.
        assertEquals(0, new JSONObject((String) screen.call(OVERLAY, "getHeatmapValue", at)).getInt("count"));
    }

    @Test
    public void routeLineShownThenHidden() {
        // points2D is a flat list of longitude, latitude pairs. Its fifth value has no latitude,
        // so only two points are drawn.
        screen.call(OVERLAY, "showRouteLine", "{\"points2D\":[116.30,39.90,116.40,39.95,116.50]}");
        assertEquals(1, map.getPolylines().size());
        Polyline line = map.getPolylines().get(0);
        assertEquals(2, line.getPoints().size());
        assertEquals(39.95, line.getPoints().get(1).latitude, 1e-9);
        screen.call(OVERLAY, "hideRouteLine");
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void previewRouteDrawsMarkersAndClearRouteRemovesThem() throws Exception {
        List<Marker> before = map.getMapScreenMarkers();
        screen.call(OVERLAY, "previewRoute", "{\"pickUpPos\":{\"lon\":116.30,\"lat\":39.90,\"icon\":\"file://" + icon(30)
                + "\"},\"endPos\":{\"lon\":116.50,\"lat\":40.00},\"isNeedLine\":\"1\",\"marginLeft\":20,\"marginRight\":20}");
        List<Marker> markers = newMarkers(before);
        assertEquals(2, markers.size());
        assertEquals(39.90, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(30, iconWidth(markers.get(0)));
        assertEquals(40.00, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(1, map.getPolylines().size());
        // After the preview moves the camera, each marker must lie horizontally within the map
        // view.
        for (Marker marker : markers) {
            android.graphics.Point p = map.getProjection().toScreenLocation(marker.getPosition());
            assertTrue(p.x >= 0 && p.x <= screen.activity.getMapView().naviView.getWidth());
        }

        Thread.sleep(5);
        // clearRoute removes both markers and the line that previewRoute added.
        screen.call(OVERLAY, "clearRoute");
        assertTrue(newMarkers(before).isEmpty());
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void setCarIconVisibilityShowsThenHidesCarIcon() {
        // The page controller shows the car icon with visibility 1. pr becomes the marker's
        // z-index, here 70.
        ServiceRegistry.getInstance().pageController.setCarIconVisibility("{\"visibility\":1,\"pr\":70}");
        Marker car = screen.activity.overlayView.getLocMarker();
        assertTrue(car.isVisible());
        assertEquals(70f, car.getZIndex(), 0);

        LocationSDK.getInstance().init();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        // A GPS fix passed to LocWrapper after the location SDK is initialized must move the car
        // marker to the fix's latitude.
        LocWrapper.getInstance().setGpsInfo(new AMapLocation(fix, 0), false);
        assertEquals(30.5, car.getPosition().latitude, 1e-9);

        // Visibility 0 hides the same marker again.
        ServiceRegistry.getInstance().pageController.setCarIconVisibility("{\"visibility\":0}");
        assertFalse(car.isVisible());
    }

    @Test
    public void malformedJsonTakesErrorPath() {
        List<Marker> before = map.getMapScreenMarkers();
        // Truncated JSON and a point without lat both give -1 instead of an item id.
        assertEquals(-1, call("pointItemCreate", "{\"lon\":116.4,"));
        assertEquals(-1, call("pointItemCreate", "{\"lon\":116.4}"));
        // A polygon coordinate without lat must not draw a polygon.
        call("polygonCreate", "{\"coordinates\":[{\"lon\":116.4}]}");
        screen.call(OVERLAY, "addHeatmap", "{\"weight_data\":[]");
        // A query without longitude answers an empty string rather than a JSON count.
        assertEquals("", screen.call(OVERLAY, "getHeatmapValue", "{\"latitude\":39.9}"));
        screen.call(OVERLAY, "previewRoute", "{\"pickUpPos\":{\"lon\":116.3,\"lat\":39.9},");
        assertTrue(map.getPolygons().isEmpty());
        assertTrue(newMarkers(before).isEmpty());
        // Asking for the position of an id that was never created answers null.
        assertNull(screen.call(OVERLAY, "pointItemGetPosition", 99, 0));
    }
}
