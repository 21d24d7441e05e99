/*
 * Eagerly created singleton holding the application given to setMapApplication; a later call
 * replaces the earlier one, and the field is null before any call.
 */
package com.autonavi.business.startprocess;

import com.autonavi.business.application.BaseMapApplication;

/**
 * Holds the application that runs the start process.
 */
public class StartProcessManager {
    private static final StartProcessManager INSTANCE = new StartProcessManager();
    private BaseMapApplication mMapApplication;

    public static StartProcessManager getInstance() {
        return INSTANCE;
    }

    public void setMapApplication(BaseMapApplication application) {
        mMapApplication = application;
    }
}
