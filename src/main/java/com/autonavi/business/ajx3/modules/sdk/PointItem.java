/*
 * Holds the state of one map marker (position, angle, paint, z-order and three visibility inputs)
 * and mirrors each change onto the Marker once one exists. The owning overlay calls addToMap to
 * create the marker and removeFromMap to drop it. Between those calls, decodeJsonStr, the setters
 * and highlight act on the marker directly; otherwise they are only stored for the next addToMap.
 * Animations are posted to the main looper and drive setPosition and setAngle frame by frame.
 */
package com.autonavi.business.ajx3.modules.sdk;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One marker of a point overlay. JSON of create and update (keys left out keep their value; lon and
 * lat are needed at creation): {"lon":116.39,"lat":39.9,"angle":0 (degrees),"paintId":1 (icon and
 * anchor),"zIndex":0,"hidden":false}. The marker exists while the item belongs to an overlay; a
 * highlight shows the highlight paint's icon until it is taken back.
 */
public class PointItem implements IOverlay {

    /**
     * ValueAnimator needs a looper thread, so animations are built and started here whatever
     * thread asks for them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final int id;
    private final AMap mMap;
    private final LruCache<Integer, PaintHolder> mPaints;
    private Marker mMarker;
    /**
     * NaN marks a coordinate never given; decodeJsonStr returns false until both have been set.
     */
    private double mLon = Double.NaN;
    private double mLat = Double.NaN;
    /**
     * Stored by setPosition and carried through move animations; it never reaches the marker.
     */
    private double mHeight;
    private double mAngle;
    /**
     * -1 means none; a highlight id other than -1 takes precedence in applyPaint.
     */
    private int mPaintId = -1;
    private int mHighlightPaintId = -1;
    private float mZIndex;
    /**
     * The marker is visible only when this flag and the parent flag are true and the item is not
     * covered.
     */
    private boolean mVisible = true;
    private boolean mParentVisible = true;
    private boolean mCovered;

    public PointItem(AMap map, int id, LruCache<Integer, PaintHolder> paints) {
        mMap = map;
        this.id = id;
        mPaints = paints;
    }

    public boolean decodeJsonStr(String json) {
        try {
            // Only this constructor can throw, so a parse failure leaves every field unchanged.
            JSONObject jo = new JSONObject(json);
            mLon = jo.optDouble("lon", mLon);
            mLat = jo.optDouble("lat", mLat);
            mAngle = jo.optDouble("angle", mAngle);
            mPaintId = jo.optInt("paintId", mPaintId);
            mZIndex = (float) jo.optDouble("zIndex", mZIndex);
            // The default !mVisible makes an absent "hidden" key keep the current visibility.
            mVisible = !jo.optBoolean("hidden", !mVisible);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Keys read above stay stored even when this returns false.
        if (Double.isNaN(mLon) || Double.isNaN(mLat)) {
            return false;
        }
        if (mMarker != null) {
            mMarker.setPosition(new LatLng(mLat, mLon));
            mMarker.setRotateAngle((float) mAngle);
            mMarker.setZIndex(mZIndex);
            applyPaint();
            applyVisible();
        }
        return true;
    }

    void addToMap(boolean parentVisible) {
        mParentVisible = parentVisible;
        if (mMarker == null) {
            mMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(mLat, mLon)));
            mMarker.setRotateAngle((float) mAngle);
            mMarker.setZIndex(mZIndex);
            applyPaint();
        }
        // Runs even when the marker already exists, so a repeated call just updates the parent
        // visibility.
        applyVisible();
    }

    void removeFromMap() {
        if (mMarker != null) {
            mMarker.remove();
            // The stored fields and any highlight are kept, so a later addToMap rebuilds the
            // marker as it was.
            mMarker = null;
        }
    }

    Marker getMarker() {
        return mMarker;
    }

    void setParentVisible(boolean visible) {
        mParentVisible = visible;
        applyVisible();
    }

    void setCovered(boolean covered) {
        mCovered = covered;
        applyVisible();
    }

    boolean isShown() {
        return mVisible && mParentVisible;
    }

    void highlight(int paintId) {
        mHighlightPaintId = paintId;
        applyPaint();
    }

    void unhighlight() {
        mHighlightPaintId = -1;
        applyPaint();
    }

    private void applyPaint() {
        // A paint missing from the cache leaves the marker's current icon and anchor in place.
        PaintHolder paint = mPaints.get(mHighlightPaintId != -1 ? mHighlightPaintId : mPaintId);
        if (mMarker != null && paint != null) {
            mMarker.setIcon(paint.getIcon());
            mMarker.setAnchor(paint.getAnchorX(), paint.getAnchorY());
        }
    }

    private void applyVisible() {
        if (mMarker != null) {
            mMarker.setVisible(mVisible && mParentVisible && !mCovered);
        }
    }

    @Override
    public void show() {
        mVisible = true;
        applyVisible();
    }

    @Override
    public void hide() {
        mVisible = false;
        applyVisible();
    }

    public void setPosition(double lon, double lat, double height) {
        mLon = lon;
        mLat = lat;
        mHeight = height;
        if (mMarker != null) {
            mMarker.setPosition(new LatLng(lat, lon));
        }
    }

    /** Returns {lon, lat}. */
    public double[] getPosition() {
        return new double[]{mLon, mLat};
    }

    public void setAngle(double angle) {
        mAngle = angle;
        if (mMarker != null) {
            mMarker.setRotateAngle((float) angle);
        }
    }

    public double getAngle() {
        return mAngle;
    }

    /** Moves from (startLat, startLng) to (endLat, endLng) over time ms, as the module names them. */
    public void startMoveAnimation(final double startLat, final double startLng, final double endLat, final double endLng, int time) {
        animate(time, 0, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // Arguments are passed in setPosition's (lon, lat) order, and height keeps its
                // value. At f=0.5 from lat 39.9, lng 116.39 to lat 39.91, lng 116.40 the marker
                // sits at lon 116.395, lat 39.905.
                setPosition(startLng + (endLng - startLng) * f, startLat + (endLat - startLat) * f, mHeight);
            }
        });
    }

    /** Turns from startAngle to endAngle the shorter way over duration ms, count times (at least once). */
    public void startRotateAnimation(final double startAngle, double endAngle, int duration, int count) {
        // Folds the difference into -180..180 so the turn takes the shorter way. For start 350 and
        // end 10: -340 % 360 = -340, +540 = 200, % 360 = 200, -180 = 20 degrees. A difference of
        // exactly 180 becomes -180.
        final double turn = ((endAngle - startAngle) % 360 + 540) % 360 - 180;
        // A count of 3 gives two repeats, three runs in all; 0 or a negative count runs once. Each
        // repeat starts again from startAngle.
        animate(duration, Math.max(1, count) - 1, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Normalises into 0..360: 350 + 20*0.75 = 365 becomes 5.
                setAngle(((startAngle + turn * animation.getAnimatedFraction()) % 360 + 360) % 360);
            }
        });
    }

    private void animate(final int time, final int repeats, final ValueAnimator.AnimatorUpdateListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Negative times are clamped to 0, because setDuration rejects negative values.
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(0, time));
                animator.setRepeatCount(repeats);
                animator.addUpdateListener(listener);
                animator.start();
            }
        });
    }
}
