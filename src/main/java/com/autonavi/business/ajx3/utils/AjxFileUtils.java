package com.autonavi.business.ajx3.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for script pages.
 */
public class AjxFileUtils {

    /**
     * Loads an image named by a script: a "file://" URL or an absolute path is read from disk,
     * any other path from the app's assets. Returns null when it cannot be read.
     */
    public static Bitmap getImage(IAjxContext context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = context.getNativeContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void ensureDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).mkdirs();
        }
    }
}
