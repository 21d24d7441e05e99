/*
 * Robolectric test that sets up each listed screen activity, loaded by name. It checks that the
 * first content view carries the id named after the entry in com.renvibex's resources.
 */
package com.valtevio.dhcxpassenger;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final String[] SCREENS = {
            "a0.A0", "a0.B1", "a0.C2", "ab26.Ab26", "ab26.Bb27", "ab26.Cb28",
            "b1.B1", "b1.C2", "b1.D3", "bb27.Bb27", "bb27.Cb28", "bb27.Db29",
            "c2.C2", "c2.D3", "c2.E4", "cb28.Cb28", "cb28.Db29", "cb28.Eb30",
            "d3.D3", "d3.E4", "d3.F5", "db29.Db29", "db29.Eb30", "db29.Fb31"};

    @Test
    public void eachScreenShowsItsLayout() throws Exception {
        for (String screen : SCREENS) {
            // For "b1.C2", pkg is "b1" and cls is "C2". That gives class
            // com.valtevio.dhcxpassenger.b1.C2Activity and id name b1_c2_root.
            String pkg = screen.substring(0, screen.indexOf('.'));
            String cls = screen.substring(screen.indexOf('.') + 1);
            Class<? extends Activity> type = Class.forName(
                    "com.valtevio.dhcxpassenger." + pkg + "." + cls + "Activity").asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            int expected = activity.getResources().getIdentifier(
                    pkg + "_" + cls.toLowerCase() + "_root", "id", "com.renvibex");
            // The entry itself is the failure message, naming the screen that failed.
            assertEquals(screen, expected, root.getId());
        }
    }
}
