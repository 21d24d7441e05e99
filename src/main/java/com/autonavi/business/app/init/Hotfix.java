/*
 * Checks the app's own files folder at start for a waiting patch and passes its absolute path to
 * the patch installer when one is there.
 */
package com.autonavi.business.app.init;

import com.autonavi.business.wing.WingApplication;
import com.autonavi.foundation.utils.TinkerFileUpdateUtils;

import java.io.File;

/**
 * Hands a patch waiting at files/patch/patch.apk to the patch engine.
 */
public class Hotfix extends Initialization {

    @Override
    public void doInitialization(WingApplication application) {
        File patch = new File(application.getFilesDir(), "patch/patch.apk");
        // isFile is false for a missing path and for a folder, so the installer is only called for
        // an existing file.
        if (patch.isFile()) {
            TinkerFileUpdateUtils.installHotTinkerFile(application, patch.getAbsolutePath());
        }
    }

    @Override
    String getBizName() {
        return "Hotfix";
    }
}
