/*
 * Robolectric tests of where SplashActivity leads and of the map screen it opens. With space and
 * permissions the launcher starts NewMapActivity, whose current page is the home Ajx3Page. With
 * too little space it starts DataFreeLowActivity. A refused permission brings an explanation
 * dialog and starts nothing. The directory behind the space check comes from ShadowDataDirectory's
 * static field, which the @Before method resets. startedScreens drains the started-activity queue,
 * and answer plays the user's reply to the last permission request.
 */
package com.renvibex.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.autonavi.business.activity.DataFreeLowActivity;
import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.app.DailyPerfAppInitTimeRecorder;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.permission.PermissionManager;
import com.autonavi.foundation.common.PageBundle;
import com.autonavi.foundation.utils.LocalRes;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.minimap.ajx3.Ajx;
import com.renvibex.MapScreen;
import com.renvibex.R;
import com.renvibex.activity.NewMapActivity;
import com.renvibex.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ServiceRegistry;

/** The launcher with its space check and permissions, and the map screen it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDataDirectory.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void enoughSpace() {
        // The field is static, so a directory set by the low-space test would otherwise stay in
        // place for later tests.
        ShadowDataDirectory.dataDirectory = null;
        // The launcher's space check is kept from its first run; this refreshes it.
        ServiceRegistry.getInstance().ajxHelper.isStorageInsufficient(app);
    }

    @Test
    public void grantedPermissionsLeadToTheMapScreenWithTheHomePage() {
        MapScreen.grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // getNextStartedActivity removes the intent it returns, so startedScreens below sees only
        // what was started after the map screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(startedScreens().isEmpty());
        // The default passed is true, so false means the launcher stored the flag after asking for
        // permissions.
        assertFalse(new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences)
                .getBooleanValue(PermissionManager.SP_FIRST_REQUESTED, true));
        assertTrue(DailyPerfAppInitTimeRecorder.getSegments().containsKey("initAuiEngine"));

        // The map activity is built from the launcher's own intent, so it receives whatever the
        // launcher put in it.
        NewMapActivity map = Robolectric.buildActivity(NewMapActivity.class, next).setup().get();
        assertSame(map.getMapView().naviView, map.getMapLayout().getChildAt(0));
        Ajx3Page home = (Ajx3Page) AMapPageUtil.getPageContext();
        assertEquals(LocalRes.AJX_HOME_PAGE, home.getAjxView().getAjxContext().getJsPath());
        assertTrue(home.getAjxView().isShown());
        // The JS side's ajx.mapView getZoomLevel must report the native camera's zoom. The float
        // is compared with the returned Double to within 1e-6.
        float zoom = map.getMapView().naviView.getMap().getCameraPosition().zoom;
        assertEquals(zoom, (Double) Ajx.getInstance().invoke(home.getAjxView().getAjxContext(),
                "ajx.mapView", "getZoomLevel", 0), 1e-6);
    }

    @Test
    public void lowSpaceOpensTheLowStorageScreen() {
        // A folder under the cache directory that is never created. The helper must report too
        // little space when the check reads it.
        ShadowDataDirectory.dataDirectory = new File(app.getCacheDir(), "no-volume");
        assertTrue(ServiceRegistry.getInstance().ajxHelper.isStorageInsufficient(app));
        // Permissions are granted so that only the space check decides the route.
        MapScreen.grantPermissions();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DataFreeLowActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startedScreens().isEmpty());
        assertTrue(splash.isFinishing());
        Activity low = Robolectric.buildActivity(DataFreeLowActivity.class, next).setup().get();
        View content = ((android.view.ViewGroup) low.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.data_free_low), ((TextView) content).getText().toString());
    }

    /** A denied or half-granted permission is explained, nothing after it is asked and no map opens. */
    @Test
    public void deniedPermissionsAreExplainedAndOpenNoMap() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With nothing granted, denying every permission of the first request must bring the
        // location explanation.
        String[] location = answer(splash, false);
        assertTrue(Arrays.asList(location).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertExplained(splash, com.autonavi.minimap.common.R.string.permission_explain_location, location);

        // A new launcher asks for location again. Granting the first permission and denying the
        // rest still counts as a refusal, with the same permissions asked.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(splash, true, false);
        assertExplained(splash, com.autonavi.minimap.common.R.string.permission_explain_location, location);

        // With fine location granted, the first request this launcher makes is granted, and the
        // phone-state request that follows is denied.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(splash, true);
        String[] phone = answer(splash, false);
        assertExplained(splash, com.autonavi.minimap.common.R.string.permission_explain_phone_state, phone);
    }

    private void assertExplained(SplashActivity splash, int explain, String[] asked) {
        // The last request must still be the refused one, which shows nothing was asked after the
        // refusal; the launcher stays open behind the dialog.
        assertArrayEquals(asked, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(explain), shadowOf(dialog).getTitle().toString());
        assertTrue(startedScreens().isEmpty());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void pagesOverTheHomePageTakeTheBackKey() {
        MapScreen screen = MapScreen.open();
        Ajx3Page home = (Ajx3Page) AMapPageUtil.getPageContext();
        PageBundle bundle = new PageBundle();
        bundle.putString("url", "path://other.page.js");
        home.startPage(Ajx3Page.class, bundle);
        Ajx3Page other = (Ajx3Page) AMapPageUtil.getPageContext();
        assertEquals("path://other.page.js", other.getAjxView().getAjxContext().getJsPath());
        assertFalse(home.getAjxView().isShown());

        // The first back key closes the top page and shows the home page again. The second, with
        // only the home page left, finishes the activity.
        screen.activity.onBackPressed();
        assertSame(home, AMapPageUtil.getPageContext());
        assertTrue(home.getAjxView().isShown());
        assertFalse(screen.activity.isFinishing());

        screen.activity.onBackPressed();
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void batteryOptimisationCallbackIsAnswered() {
        MapScreen screen = MapScreen.open();
        // The shadow reports the package as exempt, so after the result the helper reads true both
        // in the callback and in isIgnoringBatteryOptimizations.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Object[] answer = new Object[1];

        ServiceRegistry.getInstance().ajxHelper.requestIgnoreBatteryOptimizations(args -> answer[0] = args[0]);
        // The helper starts an activity for result on the map activity with REQUEST_WHITE_LIST.
        // Receiving RESULT_OK for that intent runs the callback.
        ShadowActivity.IntentForResult request = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(PermissionManager.REQUEST_WHITE_LIST, request.requestCode);
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_OK, null);

        assertEquals(Boolean.TRUE, answer[0]);
        assertTrue(ServiceRegistry.getInstance().ajxHelper.isIgnoringBatteryOptimizations());
    }

    /** The app's screens started since the last look (the system's permission dialogs left out). */
    private List<String> startedScreens() {
        List<String> screens = new ArrayList<>();
        // Empties the shadow's queue until it gives null, dropping intents with no component or
        // another package's component.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
                screens.add(i.getComponent().getClassName());
            }
        }
        return screens;
    }

    /** Answers the launcher's last permission request, the last answer for the rest; returns the permissions it asked. */
    private String[] answer(SplashActivity splash, boolean... grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Entries left at 0 (PERMISSION_GRANTED) mark granted permissions. Each is also granted on
        // the application, so later checks, even by a new launcher, find it.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Past the end of grant, the last value is reused: (true, false) for three permissions
            // grants the first and denies the other two. An empty array gives index -1, so at
            // least one value is needed.
            if (grant[Math.min(i, grant.length - 1)]) {
                shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }
}
