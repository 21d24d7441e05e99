/*
 * Static helpers for strings, colors, resources and view snapshots. Most resolve through the
 * application from AMapAppGlobal, while getConfiguration reads from the current top activity.
 */
package com.autonavi.foundation.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.SnapshotUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Resource helpers that fall back to the application context.
 */
public class ResUtil {
    public static String getString(Context context, int resId) {
        // A null context falls back to the application, so callers without a context still get the
        // string.
        if (null == context) {
            context = AMapAppGlobal.getApplication();
        }
        return context.getResources().getString(resId);
    }

    public static String getString(int resId) {
        return AMapAppGlobal.getApplication().getString(resId);
    }

    public static int getColor(int resId) {
        return AMapAppGlobal.getApplication().getResources().getColor(resId);
    }

    public static Configuration getConfiguration() {
        // Reads from the top activity rather than the application, so it reflects that activity's
        // configuration and needs one to exist.
        return AMapAppGlobal.getTopActivity().getResources().getConfiguration();
    }

    public static Resources getResources() {
        return AMapAppGlobal.getApplication().getResources();
    }

    /**
     * 解析颜色字符串，支持以"#"或"0x"开头的写法，
     * 结果写入backColor，解析失败时写入0并返回false
     */
    public static boolean parseColor(String value, AtomicInteger backColor) {
        boolean result = true;
        int colorValue = 0;
        if (!TextUtils.isEmpty(value)) {
            String strValue = value;
            // Drops everything up to the first '#', or up to the first "0x" when there is no '#':
            // "0xff00ff" becomes "#FF00FF". A value with neither prefix still gets a '#', so "red"
            // becomes "#RED" and fails.
            if (value.contains("#")) {
                int index = value.indexOf("#");
                strValue = value.substring(index + 1);
            } else if (value.contains("0x")) {
                int index = value.indexOf("0x");
                strValue = value.substring(index + 2);
            }
            try {
                colorValue = Color.parseColor("#" + strValue.toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        } else{
            result = false;
        }
        // backColor is written on every path, holding 0 after any failure.
        backColor.set(colorValue);
        return result;
    }

    public static Bitmap snapshotLayout(View view, int width, int height) {
        if (view != null) {
            // width and height are given in dp and converted to pixels. Passed straight to
            // measure, their top mode bits are zero, which MeasureSpec reads as UNSPECIFIED with
            // that size.
            width = DimensionUtils.dipToPixel(width);
            height = DimensionUtils.dipToPixel(height);
            view.measure(width, height);
            view.layout(0, 0, width, height);
            return SnapshotUtil.getSnapShotByView(view);
        }
        return null;
    }
}
