/*
 * Keeps page arguments in one untyped map. Every put replaces any value under the same key, and
 * get returns null for an absent key, leaving the cast to the reader.
 */
package com.autonavi.foundation.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Arguments handed to a page when it is opened.
 */
public class PageBundle {
    private final Map<String, Object> mValues = new HashMap<>();

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public Object get(String key) {
        return mValues.get(key);
    }
}
