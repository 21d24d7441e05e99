package com.renvibex;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapScreenSmokeTest {
    @Test
    public void opens() {
        MapScreen screen = MapScreen.open();
        assertNotNull(screen.context);
        System.out.println("ZOOM " + screen.call("ajx.mapView", "getZoomLevel"));
    }
}
