package com.autonavi.foundation.log;

import com.autonavi.business.ajx3.utils.AjxLogUtil;

/**
 * Records CP switching and native events into the "multiCpAndNative" tag log file.
 */
public class LogRecorder {

    public static void recordMultiCpAndNativeLog(String log) {
        AjxLogUtil.recordLogToTagFile("multiCpAndNative", System.currentTimeMillis() + " " + log);
    }
}
