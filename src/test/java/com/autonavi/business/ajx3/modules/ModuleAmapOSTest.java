/*
 * Calls the ajx.os module on an opened map screen and checks the results against Android's system
 * settings, the activity window and the package manager.
 */
package com.autonavi.business.ajx3.modules;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.renvibex.MapScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "ajx.os" script module on the map screen. */
@RunWith(RobolectricTestRunner.class)
public class ModuleAmapOSTest {

    @Test
    public void brightnessSetsMapWindowAndReadsSystemValue() {
        MapScreen screen = MapScreen.open();
        // Writes the raw system brightness of 120 so getBrightness can be shown to return the
        // system value unscaled.
        Settings.System.putInt(screen.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        assertEquals(120, screen.call("ajx.os", "getBrightness"));

        assertEquals(true, screen.call("ajx.os", "setBrightness", 50));
        // An argument of 50 gives a window brightness of 0.5, so the module reads its argument as
        // a percentage of full brightness.
        assertEquals(0.5f, screen.activity.getWindow().getAttributes().screenBrightness, 1e-6f);
        // 150 ends at 1.0, so values above 100 are capped at full brightness.
        screen.call("ajx.os", "setBrightness", 150);
        assertEquals(1f, screen.activity.getWindow().getAttributes().screenBrightness, 1e-6f);
    }

    @Test
    public void appInstalledOnlyForKnownPackage() {
        MapScreen screen = MapScreen.open();
        // The test app's own package must count as installed. An unknown name must not.
        assertEquals(true, screen.call("ajx.os", "isAppInstalled", screen.activity.getPackageName()));
        assertEquals(false, screen.call("ajx.os", "isAppInstalled", "com.example.not.installed"));
    }
}
