/*
 * Holds the settings and runtime state for the ALC component: app credentials, mode, timeout, the
 * network, record-network and cloud-strategy interfaces, a running flag and a record table. Static
 * helpers take the instance as their first argument, and each setter returns the value it stored
 * so a call can be used inside an expression. The nested Holder builds an instance when it is
 * constructed.
 */
package unnamed;

import android.util.LongSparseArray;

import com.autonavi.jni.alc.inter.IALCCloudStrategy;
import com.autonavi.jni.alc.inter.IALCNetwork;
import com.autonavi.jni.alc.inter.IALCRecordNetwork;

public final class AlcState {
    public String appKey;
    public String appSecret;
    public int mode;
    public int timeout;
    public IALCNetwork network;
    public IALCRecordNetwork recordNetwork;
    public IALCCloudStrategy cloudStrategy;
    private IALCCloudStrategy pendingStrategy;
    /**
     * Starts false; resetRunning is the helper here that writes it, and it only clears it.
     */
    public boolean running = false;
    public int retryCount = 0;
    /**
     * Stays 0 until set directly, since no helper here writes it.
     */
    public long startTime = 0L;
    int levelCount = 14;
    int priority = 3;
    /**
     * Raw LongSparseArray, so records are keyed by long ids and stored values are untyped.
     */
    LongSparseArray records = new LongSparseArray();
    /**
     * 153600 bytes is 150 × 1024, read through getMaxCacheBytes.
     */
    private static int maxCacheBytes = 153600;
    private static int defaultLimit = 20;

    /**
     * Holder's field is not static, so each Holder object creates its own separate AlcState.
     */
    public static final class Holder {
        public AlcState instance = new AlcState();
    }

    public static int getDefaultLimit() {
        return defaultLimit;
    }

    /**
     * Returns the argument rather than reading it back, so the result equals what was stored.
     */
    public static int setMode(AlcState state, int mode) {
        state.mode = mode;
        return mode;
    }

    public static IALCCloudStrategy setPendingStrategy(AlcState state, IALCCloudStrategy pendingStrategy) {
        state.pendingStrategy = pendingStrategy;
        return pendingStrategy;
    }

    public static IALCNetwork setNetwork(AlcState state, IALCNetwork network) {
        state.network = network;
        return network;
    }

    public static IALCRecordNetwork setRecordNetwork(AlcState state, IALCRecordNetwork recordNetwork) {
        state.recordNetwork = recordNetwork;
        return recordNetwork;
    }

    public static String setAppKey(AlcState state, String appKey) {
        state.appKey = appKey;
        return appKey;
    }

    /**
     * Always returns false, matching the value just written to running.
     */
    public static boolean resetRunning(AlcState state) {
        state.running = false;
        return false;
    }

    public static int getMaxCacheBytes() {
        return maxCacheBytes;
    }

    public static int setTimeout(AlcState state, int timeout) {
        state.timeout = timeout;
        return timeout;
    }

    public static String getAppKey(AlcState state) {
        return state.appKey;
    }

    public static String setAppSecret(AlcState state, String appSecret) {
        state.appSecret = appSecret;
        return appSecret;
    }

    public static String getAppSecret(AlcState state) {
        return state.appSecret;
    }

    public static IALCNetwork getNetwork(AlcState state) {
        return state.network;
    }

    public static int getMode(AlcState state) {
        return state.mode;
    }

    public static int getTimeout(AlcState state) {
        return state.timeout;
    }
}
