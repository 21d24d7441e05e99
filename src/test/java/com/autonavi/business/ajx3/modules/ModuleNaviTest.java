/*
 * Checks the navi module on a map screen. A proxy listener on the navigation instance captures the
 * text that playTTS speaks, and a file written under the app's log directory is read back.
 */
package com.autonavi.business.ajx3.modules;

import static org.junit.Assert.assertEquals;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.MyNaviListener;
import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.renvibex.MapScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The "navi" script module on the map screen. */
@RunWith(RobolectricTestRunner.class)
public class ModuleNaviTest {

    @Test
    public void playTtsSpeaksAfterStopAndAnswersWithText() {
        MapScreen screen = MapScreen.open();
        List<Object> spoken = new ArrayList<>();
        // A dynamic proxy implements every MyNaviListener method without writing each one. Only
        // the text callback is recorded, and every other method returns null.
        MyNaviListener listener = (MyNaviListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MyNaviListener.class}, (proxy, method, args) -> {
                    // Identity equality lets removeAMapNaviListener find this exact proxy again.
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    // Only the one-argument onGetNavigationText is recorded, so other overloads
                    // with that name are ignored.
                    if (method.getName().equals("onGetNavigationText") && args.length == 1) {
                        spoken.add(args[0]);
                    }
                    return null;
                });
        AMapNavi.getInstance(screen.activity).addAMapNaviListener(listener);
        List<Object> answers = new ArrayList<>();
        // The finally removes the listener even when a call throws, so the proxy is not left
        // registered on the navi instance.
        try {
            screen.call("navi", "stopTTS");
            screen.call("navi", "playTTS", "请系好安全带", (JsFunctionCallback) args -> answers.add(args[0]));
        } finally {
            AMapNavi.getInstance(screen.activity).removeAMapNaviListener(listener);
        }
        // The script callback and the navigation listener must each receive the text exactly once.
        assertEquals(Collections.singletonList("请系好安全带"), answers);
        assertEquals(Collections.singletonList("请系好安全带"), spoken);
    }

    @Test
    public void recordLogToTagFileAppendsLines() throws Exception {
        MapScreen screen = MapScreen.open();
        // Two calls with the same tag must append, giving two lines in call order rather than only
        // the last one.
        screen.call("navi", "recordLogToTagFile", "trip", "first line");
        screen.call("navi", "recordLogToTagFile", "trip", "second line");
        // The tag names the file: the tag trip goes to log/trip.log under the app's SD card file
        // directory.
        File file = new File(FileUtil.getAppSDCardFileDir(), "log/trip.log");
        assertEquals(Arrays.asList("first line", "second line"), Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }
}
