/*
 * Tests the driver route as scripts control it through "ajx.sctx" on a MapScreen. A simulated GPS
 * provider places the car, and the map's markers and polylines show the result. open detaches the
 * page framework, opens the screen, enables GPS and puts the car at CAR with 5 m accuracy. It then
 * registers a speech listener and a common callback. close destroys order o1 and unregisters both.
 * Helpers build order JSON, count live markers, read the single route line and filter the callback
 * log. Tests cover manager registration, the route for each order state, the declaration page that
 * gates navigation, script callbacks and spoken text.
 */
package com.autonavi.business.sctx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.autonavi.business.pages.fragmentcontainer.page.AbstractBasePage;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.tts.PlaySoundUtils;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;
import com.renvibex.MapScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The driver route as scripts drive it on the map screen through "ajx.sctx". */
@RunWith(RobolectricTestRunner.class)
public class DriverRouteTest {
    /**
     * Order id shared by every helper and by close, which destroys it after each test.
     */
    private static final String ID = "o1";
    private static final LatLng CAR = new LatLng(39.85, 116.35);
    /**
     * PICKUP and END match the pickUpPos and endPos that initOrder writes into the order JSON.
     */
    private static final LatLng PICKUP = new LatLng(39.90, 116.40);
    private static final LatLng END = new LatLng(39.95, 116.45);

    private MapScreen screen;
    private LocationManager gps;
    private AMap map;
    /**
     * Every callback adds a string tagged with a prefix such as "weak " or "common "; filter
     * selects entries by that prefix, keeping their order.
     */
    private final List<Object> heard = new ArrayList<>();
    /**
     * Text passed to each onPlaySoundStart, in the order it was spoken.
     */
    private final List<String> spoken = new ArrayList<>();
    private final PlaySoundUtils.AjxOnSoundPlayListener speech = new PlaySoundUtils.AjxOnSoundPlayListener() {
        @Override
        public void onPlaySoundStart(String content) {
            spoken.add(content);
        }

        @Override
        public void onPlaySentenceEnd(String sentence) {
        }

        @Override
        public void onPlayEnd() {
        }
    };
    private final JsFunctionCallback common = args -> heard.add("common " + args[0]);

    @Before
    public void open() {
        AMapPageFramework.detach();
        screen = MapScreen.open();
        gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The car has a fix at CAR before any order exists, which is why most expected routes
        // start at CAR.
        car(CAR, 5);
        map = screen.activity.getMapView().naviView.getMap();
        PlaySoundUtils.getInstance().addAjxSoundPlayListener(speech);
        screen.call("ajx.sctx", "addCommonListener", common);
    }

    @After
    public void close() {
        screen.call("ajx.sctx", "destroy", ID);
        screen.call("ajx.sctx", "removeCommonListener", common);
        PlaySoundUtils.getInstance().removeAjxSoundPlayListener(speech);
        screen.controller.pause().stop().destroy();
    }

    private void car(LatLng at, float accuracy) {
        // Each fix is stamped with the current time. Idling the main looper afterwards lets
        // main-thread listeners handle the fix before the test asserts.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(at.latitude);
        fix.setLongitude(at.longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    private void initOrder(int state) {
        // For example, initOrder(35000) sends
        // {"orderId":"o1","orderState":35000,"pickUpPos":{…},"endPos":{…}}.
        initOrder("\"orderId\":\"" + ID + "\",", state);
    }

    private void initOrder(String id, int state) {
        // id must end with a comma when not empty; passing "" leaves the orderId key out entirely.
        screen.call("ajx.sctx", "initOrder", "{" + id + "\"orderState\":" + state
                + ",\"pickUpPos\":{\"lon\":116.40,\"lat\":39.90},\"endPos\":{\"lon\":116.45,\"lat\":39.95}}");
    }

    private void setState(int state, String extra) {
        // extra is inserted after the state and must start with a comma, e.g.
        // ",\"passengersWay\":[…]".
        screen.call("ajx.sctx", "setOrderState", "{\"orderId\":\"" + ID + "\",\"orderState\":" + state + extra + "}");
    }

    private int markersAt(LatLng at) {
        int n = 0;
        for (Marker marker : map.getMapScreenMarkers()) {
            // Counts only markers at exactly that LatLng that are not removed, so a marker removed
            // but still listed does not count.
            n += at.equals(marker.getPosition()) && !marker.isRemoved() ? 1 : 0;
        }
        return n;
    }

    /** The route line's points, or null when none is drawn. */
    private List<LatLng> route() {
        List<Polyline> lines = map.getPolylines();
        // Fails the test if more than one polyline is drawn, so route() also checks that a single
        // line is kept.
        assertTrue(lines.size() <= 1);
        return lines.isEmpty() ? null : lines.get(0).getPoints();
    }

    private void startNavi() {
        // The last callback records whether the driver agreed, as "agreed " + its first argument;
        // the earlier one is a no-op.
        screen.call("ajx.sctx", "startNavi", ID, "{}", null, (JsFunctionCallback) args -> { },
                (JsFunctionCallback) args -> heard.add("agreed " + args[0]));
    }

    private IPageController top() {
        ArrayList<IPageController> pages = AMapPageUtil.getPagesStacks();
        // The top of the page stack; it throws if the stack is empty.
        return pages.get(pages.size() - 1);
    }

    private void press(int button) {
        ((AbstractBasePage<?>) top()).findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private boolean inNavi() {
        return (Boolean) screen.call("ajx.sctx", "isInNavi", ID);
    }

    @Test
    public void initOrderPutsOneManagerWithItsMarkersOnTheMap() {
        // Sending the same order twice must still leave one manager and one marker at each point.
        initOrder(35000);
        initOrder(35000);

        OnOrderStateChangeListener manager = OrderStateListenerManager.getInstance().getListener(ID);
        assertTrue(manager instanceof DriverRouteManager);
        assertEquals(ID, ((DriverRouteManager) manager).getOrderId());
        assertEquals(1, markersAt(PICKUP));
        assertEquals(1, markersAt(END));
        assertEquals(1, markersAt(CAR));
        assertEquals(List.of(CAR, PICKUP), route());

        screen.call("ajx.sctx", "setGpsWeakCallback", ID, (JsFunctionCallback) args -> heard.add("weak " + args[0]));
        DriverRouteManager.setNaviDisclaimerMode(true);
        startNavi();
        // A 200 m accuracy fix is what raises the weak-GPS signal, which must be heard exactly
        // once.
        car(new LatLng(39.86, 116.36), 200);
        assertEquals("the order sent again hears the engine", List.of("weak true"), filter("weak"));
    }

    /** Orders that do not parse or have no id get no manager: nothing on the map, later orders heard once. */
    @Test
    public void anOrderWithoutAnIdLeavesNothing() {
        // Three bad inputs: text that is not JSON, an order with no orderId key, and one with an
        // empty orderId.
        screen.call("ajx.sctx", "initOrder", "not an order");
        initOrder("", 35000);
        initOrder("\"orderId\":\"\",", 35000);

        assertNull(OrderStateListenerManager.getInstance().getTopOrderStateChangeListener());
        assertEquals(0, markersAt(PICKUP) + markersAt(END));
        assertNull(route());
        initOrder(35000);
        DriverRouteManager.setNaviDisclaimerMode(true);
        startNavi();
        car(PICKUP, 5);
        // The valid order sent afterwards must report onStopNavi exactly once when the car reaches
        // PICKUP.
        assertEquals(1, filter("common {\"callbackType\":\"onStopNavi\"}").size());
    }

    @Test
    public void anOrderWithAMidPositionEndsAtItsDestination() {
        screen.call("ajx.sctx", "initOrder", "{\"orderId\":\"" + ID + "\",\"orderState\":65000,\"pickUpPos\":{\"lon\":116.40,"
                + "\"lat\":39.90},\"midPos\":{\"lon\":116.42,\"lat\":39.92},\"endPos\":{\"lon\":116.45,\"lat\":39.95}}");
        // In state 65000 the mid position adds no point: the route runs straight from CAR to END.
        assertEquals(1, markersAt(END));
        assertEquals(List.of(CAR, END), route());
    }

    @Test
    public void eachOrderStateGroupReachesItsSdkState() {
        // State 0 draws no route. Then 35000 and 45000 route CAR→PICKUP, 55000 routes PICKUP→END
        // and 65000 routes CAR→END.
        initOrder(0);
        assertNull(route());
        int[] states = {35000, 45000, 55000, 65000};
        LatLng[][] routes = {{CAR, PICKUP}, {CAR, PICKUP}, {PICKUP, END}, {CAR, END}};
        for (int i = 0; i < states.length; i++) {
            setState(states[i], "");
            assertEquals("state " + states[i], List.of(routes[i]), route());
        }
        for (int complete : new int[]{75000, 85000, 100000, 105000}) {
            // Each completion state is applied after 65000 restores a route, so a null route shows
            // that the completion state cleared it.
            setState(65000, "");
            setState(complete, "");
            assertNull("state " + complete, route());
        }
    }

    /** In service the passengers' drop-offs become way points and are framed. */
    @Test
    @Config(qualifiers = "w400dp-h900dp-xxhdpi")
    public void passengersWayPlacesMarkersAndWayPointsAndFramesThem() {
        // The qualifiers give a 400×900 dp screen at xxhdpi, three pixels per dp, so 1200×2700 px.
        initOrder(35000);
        LatLng drop = new LatLng(40.05, 116.55);
        setState(65000, ",\"passengersWay\":[{\"orderId\":\"p1\",\"pickUpPos\":{\"lon\":116.38,\"lat\":39.88},"
                + "\"endPos\":{\"lon\":116.55,\"lat\":40.05,\"textures\":{\"text\":\"1234\"}}}]");

        // The passenger's drop-off sits between CAR and END as a way point, and the passenger's
        // pickup gets no marker.
        assertEquals(List.of(CAR, drop, END), route());
        assertTrue(markersAt(drop) >= 1);
        assertEquals(0, markersAt(new LatLng(39.88, 116.38)));
        View view = screen.activity.getMapView().naviView; // route margins: 100 left, right; 400 top; 850 bottom
        Point p = map.getProjection().toScreenLocation(drop);
        // The bounds allow 2 px of slack on each margin.
        assertTrue(p.toString(), p.x >= 98 && p.x <= view.getWidth() - 98
                && p.y >= 398 && p.y <= view.getHeight() - 848);
    }

    @Test
    public void declarationPageGatesNavigation() {
        initOrder(35000);

        // This start shows the declaration page; cancel must leave navigation off, and confirm in
        // the next round must turn it on.
        startNavi();
        assertTrue(top() instanceof NaviDeclarePage);
        press(R.id.cancel);
        assertFalse(top() instanceof NaviDeclarePage);
        assertFalse(inNavi());

        startNavi();
        assertTrue(top() instanceof NaviDeclarePage);
        press(R.id.confirm);
        assertFalse(top() instanceof NaviDeclarePage);
        assertTrue(inNavi());

        screen.call("ajx.sctx", "stopNavi", ID);
        assertFalse(inNavi());
        // After stopNavi, another start opens no page and goes straight into navigation.
        startNavi();
        assertFalse(top() instanceof NaviDeclarePage);
        assertTrue(inNavi());
        // heard interleaves the agreed callback and the common callback in the exact order they
        // fired across all three starts.
        assertEquals(List.of("agreed false", "agreed true", "agreed false", "common {\"callbackType\":\"onStartNavi\"}",
                "agreed true", "common {\"callbackType\":\"onStartNavi\"}", "agreed true"), heard);
    }

    @Test
    public void routeStatusReachesTheOrderStatusCallback() throws Exception {
        initOrder(35000);
        screen.call("ajx.sctx", "setOrderStatusCallback", ID, (JsFunctionCallback) args -> heard.add(args[0]));
        // Clears what init produced, so the last entry is the status sent after the move.
        heard.clear();

        LatLng moved = new LatLng(39.88, 116.38);
        car(moved, 5);

        // Expected distance is the straight line from moved to PICKUP, about 2800 m. The time is
        // that distance over 30 km/h (30 / 3.6 ≈ 8.33 m/s), about 336 s, with 1 unit of tolerance.
        float[] metres = new float[1];
        Location.distanceBetween(moved.latitude, moved.longitude, PICKUP.latitude, PICKUP.longitude, metres);
        JSONObject status = new JSONObject((String) heard.get(heard.size() - 1));
        assertEquals(ID, status.getString("orderId"));
        assertEquals(metres[0], status.getDouble("remainingDistance"), 1);
        assertEquals(metres[0] / (30 / 3.6), status.getDouble("estimatedTime"), 1);
    }

    @Test
    public void scriptCallbacksHearTheRoute() {
        initOrder(0);
        screen.call("ajx.sctx", "setCalculateNaviRouteListener", ID,
                (JsFunctionCallback) args -> heard.add("calc " + args[0]));
        screen.call("ajx.sctx", "setDriverNaviInfoCallback", ID,
                (JsFunctionCallback) args -> heard.add("info " + args[0]));
        screen.call("ajx.sctx", "setNaviParallelRoadCallback", ID,
                (JsFunctionCallback) args -> heard.add("parallel " + args[0] + args[1]));
        screen.call("ajx.sctx", "setGpsWeakCallback", ID, (JsFunctionCallback) args -> heard.add("weak " + args[0]));

        screen.call("ajx.sctx", "switchParallelRoad", ID, 1); // not driving yet: not heard
        // Once the order is in state 35000, the same switch is heard, and only once, as "parallel
        // 00".
        setState(35000, "");
        screen.call("ajx.sctx", "switchParallelRoad", ID, 1);
        DriverRouteManager.setNaviDisclaimerMode(true);
        startNavi();
        car(new LatLng(39.86, 116.36), 200); // accuracy 200 m: weak
        // The 5 m fix at PICKUP turns the weak signal back off and reaches the destination, so
        // "weak true" is followed by "weak false".
        car(PICKUP, 5);

        assertTrue(heard.contains("calc true"));
        assertTrue(heard.contains("info {\"callbackType\":\"1\",\"data\":{}}"));
        assertEquals(List.of("parallel 00"), filter("parallel"));
        assertEquals(List.of("weak true", "weak false"), filter("weak"));
        assertTrue(heard.contains("common {\"callbackType\":\"onArriveDestination\"}"));
    }

    private List<Object> filter(String prefix) {
        List<Object> out = new ArrayList<>();
        for (Object o : heard) {
            if (o.toString().startsWith(prefix)) {
                out.add(o);
            }
        }
        return out;
    }

    @Test
    public void setOrderViaMovesTheEndMarker() throws Exception {
        initOrder(65000);
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "via.png");
        // Writes a 12×12 PNG that the via marker must use; its width is checked below.
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LatLng via = new LatLng(40.0, 116.5);

        screen.call("ajx.sctx", "setOrderVia", ID, "{\"lon\":116.5,\"lat\":40.0,\"icon\":\"" + icon.getPath() + "\"}");

        // The via point replaces the end marker, and the route then ends at via.
        assertEquals(0, markersAt(END));
        assertEquals(1, markersAt(via));
        for (Marker marker : map.getMapScreenMarkers()) {
            if (via.equals(marker.getPosition())) {
                assertEquals(12, marker.getIcons().get(0).getBitmap().getWidth());
            }
        }
        assertEquals(List.of(CAR, via), route());
    }

    @Test
    public void destroyUnregistersTheOrderAndClearsTheMap() {
        initOrder(35000);
        OnOrderStateChangeListener manager = OrderStateListenerManager.getInstance().getListener(ID);
        assertNotNull(manager);
        assertSame(manager, OrderStateListenerManager.getInstance().getTopOrderStateChangeListener());

        // After destroy the listener and top listener are gone, and no markers or route remain. A
        // later state change must not draw a route again.
        screen.call("ajx.sctx", "destroy", ID);

        assertNull(OrderStateListenerManager.getInstance().getListener(ID));
        assertNull(OrderStateListenerManager.getInstance().getTopOrderStateChangeListener());
        assertEquals(0, markersAt(PICKUP) + markersAt(END) + markersAt(CAR));
        assertNull(route());
        setState(65000, "");
        assertNull(route());
    }

    @Test
    public void firstNavigationTextIsSpokenWithTheStartCueOnce() throws Exception {
        initOrder(35000);
        LatLng drop = new LatLng(39.93, 116.42);
        // The passenger's drop-off becomes a way point; the car is later moved onto it.
        setState(65000, ",\"passengersWay\":[{\"orderId\":\"p1\",\"pickUpPos\":{\"lon\":116.38,\"lat\":39.88},"
                + "\"endPos\":{\"lon\":116.42,\"lat\":39.93}}]");
        startNavi();
        press(R.id.confirm);
        ShadowLooper.idleMainLooper();

        car(drop, 5);
        ShadowLooper.idleMainLooper();

        // Exactly two texts are spoken. Only the first starts with the start cue, so the cue is
        // not repeated.
        assertEquals(2, spoken.size());
        assertTrue(spoken.get(0), spoken.get(0).startsWith("开始导航,全程"));
        assertFalse(spoken.get(1), spoken.get(1).contains("开始导航"));
        // The prefix has no closing brace because the JSON continues. substring removes the
        // "common " tag before parsing.
        String arrived = filter("common {\"callbackType\":\"onArrivedWayPoint\"").get(0).toString();
        assertEquals("p1", new JSONObject(arrived.substring("common ".length())).getString("subOrderId"));
    }
}
