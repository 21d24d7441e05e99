package com.renvibex.start;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Robolectric leaves Environment.getDataDirectory() at the host's /data, which is missing here,
 * so every free-space check reads 0 bytes. This points it at the app's data folder instead, or at
 * {@link #dataDirectory} when a test sets one.
 */
@Implements(Environment.class)
public class ShadowDataDirectory extends ShadowEnvironment {
    public static File dataDirectory;

    @Implementation
    protected static File getDataDirectory() {
        return dataDirectory != null ? dataDirectory : RuntimeEnvironment.getApplication().getDataDir();
    }
}
