package com.autonavi.business.ajx3.modules.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paint that point items and lines refer to by id. JSON, every key optional:
 * {"color":"#RRGGBB" (or "#AARRGGBB", default black), "width":4 (line width), "icon":"/path/icon.png"
 * (image file of a point), "anchorX":0.5, "anchorY":0.5 (icon point on the position, 0..1)}.
 * Widths are pixels when the paint was made at density 1, else the script's standard units. A node
 * snapshot, when given, replaces the icon.
 */
public class PaintHolder {

    private final boolean mPixelSizes;
    private int mColor = Color.BLACK;
    private float mWidth = 4;
    private Bitmap mIcon;
    private float mAnchorX = 0.5f;
    private float mAnchorY = 0.5f;

    public PaintHolder(String name, boolean pixelSizes, int id) {
        mPixelSizes = pixelSizes;
    }

    public boolean decodeJsonStr(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("color")) {
                mColor = Color.parseColor(jo.getString("color"));
            }
            float width = (float) jo.optDouble("width", mWidth);
            mWidth = mPixelSizes ? width : DimensionUtils.standardUnitToPixelPrecise(width);
            String icon = jo.optString("icon");
            if (!icon.isEmpty()) {
                mIcon = BitmapFactory.decodeFile(icon);
            }
            mAnchorX = (float) jo.optDouble("anchorX", mAnchorX);
            mAnchorY = (float) jo.optDouble("anchorY", mAnchorY);
            return true;
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setUseNodeSnapshot(IAjxContext context, Bitmap snapshot) {
        if (snapshot != null) {
            mIcon = snapshot;
        }
    }

    public void free() {
        mIcon = null;
    }

    int getColor() {
        return mColor;
    }

    float getWidth() {
        return mWidth;
    }

    BitmapDescriptor getIcon() {
        return BitmapDescriptorFactory.fromBitmap(mIcon);
    }

    float getAnchorX() {
        return mAnchorX;
    }

    float getAnchorY() {
        return mAnchorY;
    }
}
