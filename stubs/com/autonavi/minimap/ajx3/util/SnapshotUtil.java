/* Stand-in for the script engine's snapshot helper: draws a laid-out view into a bitmap. */
package com.autonavi.minimap.ajx3.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class SnapshotUtil {
    private SnapshotUtil() {
    }

    public static Bitmap getSnapShotByView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
