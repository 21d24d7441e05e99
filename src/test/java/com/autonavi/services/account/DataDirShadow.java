package com.autonavi.services.account;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Test helper: the data partition the low-space check measures (a missing folder has no space). */
@Implements(Environment.class)
public class DataDirShadow extends ShadowEnvironment {
    static File dataDir = new File(System.getProperty("java.io.tmpdir"));

    @Implementation
    protected static File getDataDirectory() {
        return dataDir;
    }
}
