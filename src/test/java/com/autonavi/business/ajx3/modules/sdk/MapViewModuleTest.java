/*
 * Drives the ajx.mapView module as scripts do. Results are checked against the AMap instance
 * inside the map view, and touches are dispatched through the window's decor view. Each test opens
 * a new screen and takes it through pause, stop and destroy afterwards, so map state and listeners
 * do not leak between tests.
 */
package com.autonavi.business.ajx3.modules.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.renvibex.MapScreen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "ajx.mapView" on the map screen, called as scripts call it. */
@RunWith(RobolectricTestRunner.class)
public class MapViewModuleTest {
    private static final String MAP = "ajx.mapView";
    private MapScreen screen;
    private AMap map;

    @Before
    public void open() {
        screen = MapScreen.open();
        // Keeps the AMap instance so camera and UI settings can be read directly, instead of only
        // through the module.
        map = screen.activity.getMapView().naviView.getMap();
    }

    @After
    public void close() {
        // The Robolectric controller ends the activity's lifecycle so the map view and the
        // listeners it holds are released.
        screen.controller.pause().stop().destroy();
    }

    @Test
    public void zoomSetThenGet() {
        screen.call(MAP, "setZoomLevel", 1, 15);
        // The level set through the module must come back unchanged as a double.
        assertEquals(15.0, (Double) screen.call(MAP, "getZoomLevel", 1), 1e-9);
    }

    @Test
    public void setMapCenterMovesCameraToLonLat() {
        // setMapCenter takes longitude before latitude. 121.5 must land on the camera's longitude
        // and 31.2 on its latitude.
        screen.call(MAP, "setMapCenter", 121.5, 31.2, 0, 0, 0);
        LatLng target = map.getCameraPosition().target;
        assertEquals(31.2, target.latitude, 1e-9);
        assertEquals(121.5, target.longitude, 1e-9);
        // getMapCenter answers in the same order: index 0 is longitude and index 1 is latitude.
        Object[] center = (Object[]) screen.call(MAP, "getMapCenter", 1);
        assertEquals(121.5, (Double) center[0], 1e-9);
        assertEquals(31.2, (Double) center[1], 1e-9);
    }

    @Test
    public void screenToLonLatInvertsMapViewLeftTop() {
        screen.call(MAP, "setZoomLevel", 1, 17);
        screen.call(MAP, "setMapCenter", 113.3, 23.1, 0, 0, 0);
        // At zoom 17, the screen point returned by getMapViewLeftTop converts back to the center
        // that was just set, to within 1e-4 degrees.
        Object[] leftTop = (Object[]) screen.call(MAP, "getMapViewLeftTop", 1);
        Object[] lonLat = (Object[]) screen.call(MAP, "screenToLonLat", leftTop[0], leftTop[1]);
        assertEquals(113.3, (Double) lonLat[0], 1e-4);
        assertEquals(23.1, (Double) lonLat[1], 1e-4);
        // Moving 100 px to the right must raise the longitude, so screen x grows eastward.
        Object[] east = (Object[]) screen.call(MAP, "screenToLonLat", (Integer) leftTop[0] + 100, leftTop[1]);
        assertTrue((Double) east[0] > 113.3 + 1e-4);
    }

    @Test
    public void lockMapCameraDegreeLocksTiltOnOne() {
        // A second argument of 1 turns off tilt gestures, and 0 turns them back on.
        screen.call(MAP, "lockMapCameraDegree", 1, 1);
        assertFalse(map.getUiSettings().isTiltGesturesEnabled());
        screen.call(MAP, "lockMapCameraDegree", 1, 0);
        assertTrue(map.getUiSettings().isTiltGesturesEnabled());
    }

    @Test
    public void tapsReachEventListenersAsJson() throws Exception {
        List<String> events = new ArrayList<>();
        JsFunctionCallback listener = args -> events.add((String) args[0]);
        // The same callback is registered for two event names. Each payload's eventName shows
        // which listener fired.
        screen.call(MAP, "addEventListener", "onSingleTapUp", listener);
        screen.call(MAP, "addEventListener", "onMapLevelChange", listener);
        int[] at = new int[2];
        // Touch coordinates are offset by the map view's position in the window, so the payload's
        // x and y must be relative to the map view: 100 and 150.
        screen.activity.getMapView().naviView.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        tap(t, at[0] + 100, at[1] + 150);
        // A single tap gives exactly one event. onMapLevelChange must not fire when the zoom has
        // not changed.
        assertEquals(1, events.size());
        JSONObject tap = new JSONObject(events.get(0));
        assertEquals("onSingleTapUp", tap.getString("eventName"));
        assertEquals(100, tap.getJSONObject("params").getInt("x"));
        assertEquals(150, tap.getJSONObject("params").getInt("y"));

        float zoom = map.getCameraPosition().zoom;
        // A second tap at the same spot 100 ms later acts as a double tap. The zoom rises by
        // exactly one level, and onMapLevelChange is the last event delivered.
        tap(t + 100, at[0] + 100, at[1] + 150);
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 1e-6);
        assertEquals("onMapLevelChange", new JSONObject(events.get(events.size() - 1)).getString("eventName"));

        screen.call(MAP, "removeEventListener", "onSingleTapUp");
        events.clear();
        // The later tap time and a new spot keep this from counting as another double tap. With
        // the tap listener removed and no zoom change, no event may arrive.
        tap(t + 1000, at[0] + 10, at[1] + 10);
        assertTrue(events.isEmpty());
    }

    /**
     * Sends a down and an up 30 ms apart at the same window point through the decor view, so the
     * touch passes through the normal view hierarchy to the map.
     */
    private void tap(long time, float x, float y) {
        View root = screen.activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A script moves the map while a drag is under way; the drag's end then has no change before it. */
    @Test
    public void dragEndingAfterAScriptMoveLeavesTheNewCenter() {
        View root = screen.activity.getWindow().getDecorView();
        int[] at = new int[2];
        screen.activity.getMapView().naviView.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The drag starts at 100,100 inside the map view and moves by 60,40 before the script
        // call.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, at[0] + 160, at[1] + 140, 0));
        // The script moves the camera while the finger is still down.
        screen.call(MAP, "setMapCenter", 121.5, 31.2, 0, 0, 0);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0] + 160, at[1] + 140, 0));
        // Lifting the finger must not apply the drag on top of the script's move, so the camera
        // stays on the center the script set.
        assertEquals(31.2, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(121.5, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void malformedPreviewJsonLeavesCamera() {
        screen.call(MAP, "setMapCenter", 116.4, 39.9, 0, 0, 0);
        // Both JSON strings are invalid or incomplete. The calls must return without throwing and
        // leave the camera on the center set before them.
        screen.call(MAP, "routePreview", 1, "{\"lat1\":39.9,\"lon1\":116.3");
        screen.call(MAP, "mapPreviewLocations", "{\"left\":10}");
        assertEquals(39.9, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(116.4, map.getCameraPosition().target.longitude, 1e-9);
    }
}
