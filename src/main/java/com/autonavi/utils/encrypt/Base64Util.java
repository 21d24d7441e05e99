/*
 * Wraps android.util.Base64: encoding keeps the output on one line, and decoding throws
 * IllegalArgumentException on text that is not valid Base64.
 */
package com.autonavi.utils.encrypt;

import android.util.Base64;

/**
 * Standard Base64 without line breaks.
 */
public final class Base64Util {

    public static String encodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
