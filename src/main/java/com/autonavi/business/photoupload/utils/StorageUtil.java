/*
 * Gives the app's own folder on external storage as a File.
 */
package com.autonavi.business.photoupload.utils;

import com.autonavi.foundation.utils.FileUtil;

import java.io.File;

/**
 * Storage folders of the app.
 */
public final class StorageUtil {

    public static File getExternalAutonaviDir() {
        return new File(FileUtil.getAppSDCardFileDir());
    }
}
