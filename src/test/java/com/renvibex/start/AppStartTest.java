/*
 * Robolectric tests of the application's start path, checked through shared singletons. One test
 * runs onCreate again and checks the ServiceRegistry slots and VersionConfigClass fields it fills.
 * Two drive startDelayInit and read the step order in DailyPerfAppInitTimeRecorder and the ADCode
 * step's callback in LocationSDK. Two drive NewMapActivity and read the tail of
 * GlobalLifeCycleManager's event list. Tests clear the state they assert on before acting.
 */
package com.renvibex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.autonavi.business.app.DailyPerfAppInitTimeRecorder;
import com.autonavi.business.application.BaseMapApplication;
import com.autonavi.business.pages.lifehook.GlobalLifeCycleManager;
import com.autonavi.business.patch.VersionConfigClass;
import com.autonavi.foundation.location.LocationSDK;
import com.autonavi.foundation.utils.MapSharePreference;
import com.renvibex.MapScreen;
import com.renvibex.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import unnamed.AjxAppBridgeImpl;
import unnamed.DefaultModuleHook;
import unnamed.DefaultTabModule;
import unnamed.FaceAuthBridge;
import unnamed.MapOverlayHandler;
import unnamed.MapPageConfig;
import unnamed.NullDialogModule;
import unnamed.NullListenerModule;
import unnamed.NullNetworkModule;
import unnamed.NullServiceModule;
import unnamed.NullStorageModule;
import unnamed.ServiceRegistry;
import unnamed.VersionInfo;

/** The application's start: the registry, the delayed init chain and the activity lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric builds this application and runs its onCreate before each test, so the registry
     * is already filled when a test begins.
     */
    private final BaseMapApplication app = (BaseMapApplication) RuntimeEnvironment.getApplication();

    @Test
    public void applicationFillsTheRegistryAndTheVersion() {
        // Every slot is cleared first, so the checks below pass only if this second onCreate fills
        // it again.
        ServiceRegistry registry = ServiceRegistry.getInstance();
        registry.tabModule = null;
        registry.serviceModule = null;
        registry.dialogModule = null;
        registry.networkModule = null;
        registry.storageModule = null;
        registry.pageController = null;
        registry.pushModule = null;
        registry.listenerModule = null;
        registry.jsBridge = null;
        registry.pageModule = null;
        registry.ajxHelper = null;
        VersionConfigClass.mVersionName = VersionConfigClass.mVersionCode = VersionConfigClass.mAjxSDKVersion = null;

        app.onCreate();

        // getClass() on a slot left null throws NullPointerException, so an empty slot fails the
        // test here, before the comparison.
        List<Class<?>> slots = Arrays.asList(registry.tabModule.getClass(), registry.serviceModule.getClass(),
                registry.dialogModule.getClass(), registry.networkModule.getClass(), registry.storageModule.getClass(),
                registry.pageController.getClass(), registry.pushModule.getClass(), registry.listenerModule.getClass(),
                registry.jsBridge.getClass(), registry.pageModule.getClass(), registry.ajxHelper.getClass());
        // The lists are compared by position: the sixth slot, pageController, must hold a
        // MapOverlayHandler, and the ninth, jsBridge, a FaceAuthBridge.
        assertEquals(Arrays.asList(DefaultTabModule.class, NullServiceModule.class, NullDialogModule.class,
                NullNetworkModule.class, NullStorageModule.class, MapOverlayHandler.class,
                DefaultModuleHook.class, NullListenerModule.class, FaceAuthBridge.class,
                MapPageConfig.class, AjxAppBridgeImpl.class), slots);
        assertEquals(VersionInfo.versionName, VersionConfigClass.mVersionName);
        assertEquals(VersionInfo.shortVersion, VersionConfigClass.mVersionCode);
        assertEquals(VersionInfo.buildVersion, VersionConfigClass.mAjxSDKVersion);
    }

    @Test
    public void startDelayInitRunsTheOrderedStepsInOrder() {
        // commit() writes before startDelayInit runs, into the default preferences file (package
        // name plus _preferences); the read at the end shows the key is still readable through
        // MapSharePreference after the init chain.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("old_key", "kept").commit();

        app.startDelayInit();

        List<String> steps = new ArrayList<>(DailyPerfAppInitTimeRecorder.getSegments().keySet());
        assertEquals(Arrays.asList("DumpCrash", "SpEncpytTransfer", "Hotfix", "MapDataPath", "NotificationChannel"),
                steps.subList(0, 5));
        // Indices 5 to 8 are compared as a set, so ADCode, Network, ALC and Location may be
        // recorded in any order among themselves. They must still all come after
        // NotificationChannel and before initAuiEngine at index 9.
        assertEquals(new HashSet<>(Arrays.asList("ADCode", "Network", "ALC", "Location")),
                new HashSet<>(steps.subList(5, 9)));
        assertEquals("initAuiEngine", steps.get(9));
        assertEquals("kept", new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences)
                .getStringValue("old_key", null));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(app.getPackageName()));
    }

    /** With no position known at start, the ADCode step caches the adcode of the first fix. */
    @Test
    public void adCodeIsCachedOnTheFirstFixAfterAColdStart() throws Exception {
        // Clearing the static sInstance by reflection makes getInstance build a fresh LocationSDK,
        // so no adcode or callback from an earlier test is left.
        Field instance = LocationSDK.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MapScreen.grantPermissions();
        app.startDelayInit();
        Field listenerField = LocationSDK.class.getDeclaredField("mListLocationCallback");
        listenerField.setAccessible(true);
        List<?> listeners = (List<?>) listenerField.get(LocationSDK.getInstance());
        // Waits at most 200 rounds of 10 ms (about two seconds), idling the main looper each
        // round, until the ADCode step has registered its callback. The list is held by reference,
        // so each round sees it change.
        for (int i = 0; i < 200 && listeners.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNull(LocationSDK.getInstance().getAdcodeCache());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands the fix to listeners registered for the GPS provider;
        // idling the main looper runs the callbacks posted there.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 200 && LocationSDK.getInstance().getAdcodeCache() == null; i++) {
            Thread.sleep(10);
        }
        // The adcode expected for this fix. The empty list afterwards shows the step dropped its
        // callback after the first fix instead of listening on.
        assertEquals("110108", LocationSDK.getInstance().getAdcodeCache());
        assertTrue(listeners.isEmpty());
    }

    @Test
    public void foregroundBackgroundAndExitReachTheLifecycleManager() {
        ActivityController<NewMapActivity> map = MapScreen.open().controller;
        assertFalse(app.isNewMapActivityFinished());

        map.pause().stop();
        assertLastEvents("paused", "stopped", "background");
        map.restart().resume();
        assertLastEvents("started", "foreground", "resumed");

        // finish() comes before destroy, so the activity is finishing when it is destroyed. In
        // that case exit must follow destroyed and the app reports the map activity finished.
        map.get().finish();
        map.pause().stop().destroy();
        assertLastEvents("paused", "stopped", "destroyed", "exit");
        assertTrue(app.isNewMapActivityFinished());
    }

    @Test
    public void restartAppKeepsOneLifecycleListener() {
        // A single pause and stop after restartApp must give exactly one of each event. With a
        // second lifecycle listener, events would be recorded twice and the last four entries
        // would not match.
        app.restartApp();
        MapScreen.open().controller.pause().stop();
        assertLastEvents("resumed", "paused", "stopped", "background");
    }

    /**
     * Compares the list's tail with the given names, each suffixed with the activity's name.
     * (paused, stopped) must equal the last two entries, paused NewMapActivity and stopped
     * NewMapActivity. subList throws when fewer events exist than are expected.
     */
    private static void assertLastEvents(String... expected) {
        List<String> events = ((GlobalLifeCycleManager) GlobalLifeCycleManager.getActivityLifeCycleImpl()).getEvents();
        List<String> wanted = new ArrayList<>();
        for (String event : expected) {
            wanted.add(event + " NewMapActivity");
        }
        assertEquals(wanted, events.subList(events.size() - expected.length, events.size()));
    }
}
