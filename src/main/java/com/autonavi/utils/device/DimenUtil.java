package com.autonavi.utils.device;

import android.content.Context;

/**
 * Dimension conversions for the device's density.
 */
public final class DimenUtil {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
