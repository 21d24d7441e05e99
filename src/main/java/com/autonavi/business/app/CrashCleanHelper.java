package com.autonavi.business.app;

import android.app.Application;

import java.io.File;
import java.util.Arrays;

/**
 * Cleans up after crashes at start: keeps only the newest crash dumps (files/crash). Start-up is
 * never stopped here.
 */
public final class CrashCleanHelper {
    private static final int KEPT_DUMPS = 10;

    /**
     * @return true when the rest of the start must be skipped
     */
    public static boolean onAppCreateIntercept(Application application) {
        File[] dumps = new File(application.getFilesDir(), "crash").listFiles();
        if (dumps != null && dumps.length > KEPT_DUMPS) {
            Arrays.sort(dumps, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (int i = KEPT_DUMPS; i < dumps.length; i++) {
                dumps[i].delete();
            }
        }
        return false;
    }
}
