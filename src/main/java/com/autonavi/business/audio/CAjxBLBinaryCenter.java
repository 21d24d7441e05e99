package com.autonavi.business.audio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binary data handed to scripts by handle. Callers advance HANDLE_START before each add; the
 * data is stored under the new HANDLE_START, which is returned.
 */
public class CAjxBLBinaryCenter {
    public static int HANDLE_START = 2000;
    private static final Map<Integer, byte[]> DATA = new ConcurrentHashMap<>();

    public static synchronized int addBinaryDataS(byte[] data, boolean copy) {
        DATA.put(HANDLE_START, copy ? data.clone() : data);
        return HANDLE_START;
    }

    public static void removeBinaryDataS(int handle) {
        DATA.remove(handle);
    }

    public static byte[] getBinaryDataBytes(int handle) {
        return DATA.get(handle);
    }
}
