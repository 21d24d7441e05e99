/*
 * Builds the app's scheme prefixes and keeps a fixed table that rewrites certain native schemes
 * into AJX page schemes, so that back navigation treats them as AJX pages.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.Nullable;

import com.autonavi.server.aos.serverkey;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PageBackScheme {
    public static final String AJX_SCHEME = (serverkey.getAppScheme() + "://ajx?path=");
    public static final String AJX_SCHEME_HEAD = (serverkey.getAppScheme() + "://ajx?");
    public static final String AJX_SCHEME_PAGEID = (serverkey.getAppScheme() + "://ajx?pageid=");
    public static final String CAR_SELECT = (serverkey.getAppScheme() + "://drive/vehicleSelect");
    public static final String FEEDBACK_LOCATION = (serverkey.getAppScheme() + "://feedback/location");
    public static final String QR_SCAN = (serverkey.getAppScheme() + "://qrscan/mainView");
    private static Map<String, String> sScheme = new HashMap<>();

    static {
        // Keys must match the incoming scheme string exactly. The page path is URL-encoded so it
        // fits as the value of the path query parameter.
        sScheme.put(CAR_SELECT, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js"));
        sScheme.put(FEEDBACK_LOCATION, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js"));
    }

    @Nullable
    public static String getAjxSchemeByNativeScheme(String nativeScheme) {
        if (nativeScheme == null) {
            return null;
        }
        // Returns null for any scheme not in the table, and callers then keep the original scheme.
        return sScheme.get(nativeScheme);
    }
}
