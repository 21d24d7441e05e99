package com.autonavi.minimap.util;

/**
 * MD5 as lower-case hex (same as com.autonavi.utils.encrypt.MD5Util).
 */
public final class MD5Util {

    public static String getStringMD5(String text) {
        return com.autonavi.utils.encrypt.MD5Util.getStringMD5(text);
    }
}
