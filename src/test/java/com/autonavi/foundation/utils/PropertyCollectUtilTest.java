/*
 * Tests the property collector singleton against the Robolectric application. Registering and
 * unregistering its battery-change receiver must be repeatable and must survive a second
 * unregister. With no mobile or Wi-Fi network info, the IP look-up must fall back to a fixed
 * default string.
 */
package com.autonavi.foundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renvibex.MapScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The property collector's battery receiver and its address look-up. */
@RunWith(RobolectricTestRunner.class)
public class PropertyCollectUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void batteryReceiverRegistersAgainAfterUnregister() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        PropertyCollectUtil.getInstance().registerReceiver(app);
        PropertyCollectUtil.getInstance().unregisterReceiver(app);
        // The shadow application's receiver list shows whether any receiver still matches
        // ACTION_BATTERY_CHANGED.
        assertFalse(shadowOf(app).hasReceiverForIntent(battery));

        PropertyCollectUtil.getInstance().registerReceiver(app);
        assertTrue(shadowOf(app).hasReceiverForIntent(battery));
        PropertyCollectUtil.getInstance().unregisterReceiver(app);
        // The second unregister in a row must not throw, and it must leave no receiver behind.
        PropertyCollectUtil.getInstance().unregisterReceiver(app);
        assertFalse(shadowOf(app).hasReceiverForIntent(battery));
    }

    @Test
    public void ipOfADeviceWithoutNetworksIsTheDefault() {
        // The map screen is opened first so the program has started before the collector is
        // queried.
        MapScreen.open();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertEquals("0.0.0.0", PropertyCollectUtil.getInstance().getIP());
    }
}
