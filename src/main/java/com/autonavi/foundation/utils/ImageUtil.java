/*
 * Writes bitmaps to image files and builds a rounded-rectangle fill and a pressed-state selector
 * for buttons.
 */
package com.autonavi.foundation.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap files and simple button drawables.
 */
public final class ImageUtil {

    public static boolean bitmap2File(Bitmap bitmap, String path) {
        // Quality 100 is the highest JPEG quality; PNG output is lossless and ignores it.
        return bitmap2FileByQuality(bitmap, path, 100);
    }

    /** PNG for a ".png" path, JPEG otherwise. */
    public static boolean bitmap2FileByQuality(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // The check is case-insensitive, so "a.PNG" is PNG, while ".jpg", ".webp" or no extension
        // all become JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static GradientDrawable createRoundRectDrawable(int color, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setAlpha(alpha);
        // Radius is 4 dp turned into pixels with the system density, e.g. 12 px at density 3.0.
        drawable.setCornerRadius(4 * Resources.getSystem().getDisplayMetrics().density);
        return drawable;
    }

    public static StateListDrawable generatePressedSelector(Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches any state, so it must follow the pressed entry, since
        // StateListDrawable takes the first entry that matches.
        states.addState(new int[]{}, normal);
        return states;
    }
}
