/* Stand-in for the script engine's unit conversions: a standard unit is one dp (pixel = unit * density). */
package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int standardUnitToPixel(float unit) {
        return Math.round(unit * density());
    }

    public static float standardUnitToPixelPrecise(float unit) {
        return unit * density();
    }

    public static int pixelToStandardUnit(float pixel) {
        return Math.round(pixel / density());
    }

    public static int dipToPixel(float dip) {
        return Math.round(dip * density());
    }
}
