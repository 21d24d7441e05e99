package com.autonavi.business.ajx3.upgrade;

import java.util.HashMap;
import java.util.Map;

/**
 * Preferences to reset when a patch is installed: key to "type_value" (string, int, boolean, long
 * or float). This version resets none.
 */
public class TinkerUpdateChecker {
    public static final Map<String, String> mustCleanedSharedPreferences = new HashMap<>();
}
