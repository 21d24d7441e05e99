/*
 * Checks the location singleton end to end by pushing simulated GPS fixes through Android's
 * LocationManager and reading what it reports. The setup clears the singleton and opens a fresh
 * map screen, then runs the permission, init and start steps in that order, so each test starts
 * with a started provider. The fix helper builds each fix relative to the test's start time and
 * drains the main looper, so listeners, the last location and the history already hold that fix
 * when the next line runs. Later tests cover the latest position's age limit, the camera fallback,
 * the cache round trip, history filtering and the cache switch made by network navigation.
 */
package com.autonavi.foundation.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.ae.route.model.GeoPoint;
import com.autonavi.common.Callback;
import com.renvibex.MapScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationSDKTest {
    private MapScreen screen;
    private LocationSDK sdk;
    private LocationManager manager;
    private long base;

    @Before
    public void startAfterPermission() throws Exception {
        // LocationSDK lives once per process; every test here is a new application.
        Field instance = LocationSDK.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        screen = MapScreen.open();
        manager = (LocationManager) screen.activity.getSystemService(Context.LOCATION_SERVICE);
        // Every fix time is an offset from this instant, so history times can be turned back into
        // the offsets the tests chose.
        base = System.currentTimeMillis();
        sdk = LocationSDK.getInstance();
        // as the launcher does once location is granted, then the Location init step
        sdk.startLocationAfterPermissionGranted();
        sdk.init();
        sdk.startLocation();
    }

    /** Feeds one GPS fix, {@code ms} after the test's start, through Android's LocationManager. */
    private void fix(double lat, double lon, long ms, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(base + ms);
        // The absolute value keeps the elapsed-realtime stamp positive for fixes dated in the
        // past, and the extra 1000 ms keeps it above zero. For example, ms = -360000 gives 361000
        // ms, which is 361000000000 ns.
        location.setElapsedRealtimeNanos((Math.abs(ms) + 1000) * 1_000_000L);
        location.setAccuracy(accuracy);
        shadowOf(manager).simulateLocation(location);
        // Delivery is posted to the main looper, so the asserts after a fix would see nothing
        // without this idle.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fixReachesCallbacksAndLastLocationUntilStopped() {
        List<Location> original = new ArrayList<>();
        List<Location> engine = new ArrayList<>();
        List<Integer> status = new ArrayList<>();
        sdk.addLocationChangedListener(new LocationCallback() {
            @Override
            public void onOriginalLocationChanged(AMapLocation location) {
                original.add(location);
            }

            @Override
            public void onLocationChanged(Location location) {
                engine.add(location);
            }
        });
        sdk.addStatusCallback(new Callback<Integer>() {
            @Override
            public void callback(Integer code) {
                status.add(code);
            }

            @Override
            public void error(Throwable throwable, boolean callbackOnUi) {
            }
        });
        fix(39.99, 116.31, 0, 5);
        assertEquals(39.99, original.get(0).getLatitude(), 1e-9);
        assertEquals(116.31, engine.get(0).getLongitude(), 1e-9);
        // The engine callback and getLastLocation are expected to share one Location object, not
        // two equal copies.
        assertSame(engine.get(0), sdk.getLastLocation());
        // A single fix should produce exactly one status report, with code 0.
        assertEquals(List.of(0), status);

        sdk.stopLocation();
        sdk.release();
        // Once stopped and released, this second fix must reach no listener and must not replace
        // the last location. The asserts below show this as sizes still at 1 and the first
        // latitude.
        fix(31.23, 121.49, 2000, 5);
        assertEquals(1, original.size());
        assertEquals(1, engine.size());
        assertEquals(39.99, sdk.getLastLocation().getLatitude(), 1e-9);
    }

    @Test
    public void latestPositionIsLonLatAndHonoursItsInterval() {
        fix(39.99, 116.31, 0, 5);
        GeoPoint point = sdk.getLatestPosition(5);
        assertEquals(116.31, point.getLongitude(), 1e-9);
        assertEquals(39.99, point.getLatitude(), 1e-9);
        // This fix is dated six minutes back (-360000 ms), so getLatestPosition(5) is expected to
        // return null for it, while an argument of 0 still returns it.
        fix(39.98, 116.30, -6 * 60 * 1000, 5);
        assertNull(sdk.getLatestPosition(5));
        assertEquals(116.30, sdk.getLatestPosition(0).getLongitude(), 1e-9);
    }

    @Test
    public void latestLocationFallsBackToCameraAndCacheRoundTrips() {
        // With no fix yet, false returns null. The true call below instead returns the map
        // camera's current target.
        assertNull(sdk.getLatestLocation(false));
        LatLng target = screen.activity.getMapView().naviView.getMap().getCameraPosition().target;
        Location fallback = sdk.getLatestLocation(true);
        assertEquals(target.latitude, fallback.getLatitude(), 1e-9);
        assertEquals(target.longitude, fallback.getLongitude(), 1e-9);

        fix(31.23, 121.49, 0, 5);
        sdk.saveLocationCache();
        Location cached = sdk.getLocationFromCache();
        // The cached copy is compared to only 1e-4, a looser tolerance than the 1e-9 used for live
        // fixes.
        assertEquals(31.23, cached.getLatitude(), 1e-4);
        assertEquals(121.49, cached.getLongitude(), 1e-4);
    }

    @Test
    public void historyKeepsLocationNumsAndDropsCoarseAndEarlyFixes() {
        sdk.setLocationUploadConfig(new LocationUploadConfig(true, true, 50, 5000, 3600000, 3));
        long[] times = {0, 5000, 7000, 10000, 15000, 20000};
        float[] accuracy = {5, 5, 5, 100, 5, 5};
        for (int i = 0; i < times.length; i++) {
            // Each fix moves north by 0.001 degrees, so every point is distinct. Only the fix at
            // 10000 ms carries the coarse accuracy of 100.
            fix(39.99 + i * 0.001, 116.31, times[i], accuracy[i]);
        }
        List<Long> kept = new ArrayList<>();
        for (SCTXTraceLocation point : sdk.getHistoryPoints()) {
            kept.add(point.getLocatetime() - base);
        }
        // The fix at 7000 ms comes 2000 ms after the one at 5000, and the one at 10000 is coarse.
        // The test expects neither of them, and only the last three of the rest.
        assertEquals(List.of(5000L, 15000L, 20000L), kept);
    }

    @Test
    public void historyDropsFixesOlderThanItsHorizon() {
        sdk.setLocationUploadConfig(new LocationUploadConfig(true, false, 50, 0, 10000, 10));
        long[] times = {0, 5000, 20000, 25000};
        for (int i = 0; i < times.length; i++) {
            fix(39.99 + i * 0.001, 116.31, times[i], 5);
        }
        List<Long> kept = new ArrayList<>();
        for (SCTXTraceLocation point : sdk.getHistoryPoints()) {
            kept.add(point.getLocatetime() - base);
        }
        // The newest fix is at 25000 ms, so the fixes at 0 and 5000 lie more than 10000 ms behind
        // it and are expected to be gone.
        assertEquals(List.of(20000L, 25000L), kept);
    }

    @Test
    public void networkNaviSwitchesLocationCacheOffAndOn() {
        // The switch goes through the script module call, as a page would make it, and the cache
        // flag of the SDK's option object is read directly after each call.
        screen.call("navi", "useNetworkNavi", true);
        assertFalse(sdk.mLocationOption.locationOption.isLocationCacheEnable());
        screen.call("navi", "useNetworkNavi", false);
        assertTrue(sdk.mLocationOption.locationOption.isLocationCacheEnable());
    }
}
