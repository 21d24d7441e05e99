package com.autonavi.business.app;

import com.autonavi.foundation.utils.PropertyCollectUtil;

/**
 * Records when the app started up, in PropertyCollectUtil's preferences (which it sets up), the
 * start of the launch burying point.
 */
public final class XingPanAppStartRecordLog {

    public static void setAPPStartUp() {
        PropertyCollectUtil.getInstance().createSp();
        PropertyCollectUtil.getInstance().saveStartTime(System.currentTimeMillis());
    }
}
