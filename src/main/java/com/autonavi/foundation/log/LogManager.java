package com.autonavi.foundation.log;

import unnamed.ActionLogger;

/**
 * The app's log manager, made once the start steps have set the log module up: it then writes
 * out the action records kept so far.
 */
public final class LogManager {
    private static volatile LogManager sInstance;

    private LogManager() {
        ActionLogger.flush();
    }

    public static LogManager getInstance() {
        if (sInstance == null) {
            synchronized (LogManager.class) {
                if (sInstance == null) {
                    sInstance = new LogManager();
                }
            }
        }
        return sInstance;
    }
}
