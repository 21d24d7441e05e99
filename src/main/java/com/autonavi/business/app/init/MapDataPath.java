/*
 * Makes sure the folder for map data exists at start.
 */
package com.autonavi.business.app.init;

import android.text.TextUtils;

import com.autonavi.business.wing.WingApplication;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.utils.FileUtil;

import java.io.File;

/**
 * Makes the map data folder.
 */
public class MapDataPath extends Initialization {

    @Override
    public void doInitialization(WingApplication application) {
        String path = FileUtil.getMapBaseStorage(application);
        // An empty or null path means no storage location was given, so nothing is made.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        // An existing folder is left as is; a failed mkdirs is only logged, so start-up goes on.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logs.e("MapDataPath", "cannot make " + path);
        }
    }

    @Override
    String getBizName() {
        return "MapDataPath";
    }
}
