/*
 * Keeps a group of point items keyed by id, in insertion order, and applies group visibility, a
 * single highlight and screen-distance collision hiding to them. Items join through addPointItem
 * and leave through removePointItem, destroyPointItem or destroy, each of which also takes the
 * item off the map and clears its highlight. mVisible is shared between show, hide and later
 * additions, so an item added while the group is hidden starts hidden. mHighLightId tracks the one
 * highlighted item and is reset to -1 whenever that item is unhighlighted or removed.
 */
package com.autonavi.business.ajx3.modules.sdk;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of point items shown and hidden together. JSON: {"collision":0}: when above 0, after a
 * zoom, rotation or tilt change an item closer than that many screen pixels to an item before it
 * in the group is hidden until the camera moves it clear. Highlight uses the "phih" paint of
 * pointHighlight; one item of the group is highlighted at a time.
 */
public class PointOverlay implements IOverlay {

    private final AMap mMap;
    /**
     * Insertion order decides which item wins a collision in checkCovered. Putting an existing id
     * again replaces the item but keeps its original position.
     */
    private final Map<Integer, PointItem> mItems = new LinkedHashMap<>();
    private boolean mVisible = true;
    private int mCollision;
    /**
     * -1 means no item is highlighted.
     */
    private int mHighLightId = -1;

    public PointOverlay(AMap map, int id) {
        mMap = map;
    }

    public boolean decodeJsonStr(String json) {
        try {
            mCollision = new JSONObject(json).optInt("collision", 0);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void addPointItem(PointItem item) {
        mItems.put(item.id, item);
        // Passes the group's current visibility so the new item matches the group's shown or
        // hidden state.
        item.addToMap(mVisible);
    }

    public synchronized void removePointItem(int itemId) {
        PointItem item = mItems.remove(itemId);
        if (item != null) {
            item.removeFromMap();
            item.unhighlight();
            if (mHighLightId == itemId) {
                mHighLightId = -1;
            }
        }
    }

    /**
     * Returns whether the id was present before the removal, so an unknown id gives false.
     */
    public synchronized boolean destroyPointItem(int itemId) {
        boolean had = mItems.containsKey(itemId);
        removePointItem(itemId);
        return had;
    }

    public synchronized List<Integer> getAllPointItemId() {
        // Returns a copy, so callers can iterate it while items are added or removed.
        return new ArrayList<>(mItems.keySet());
    }

    public synchronized IOverlay findOverlay(int id) {
        return mItems.get(id);
    }

    public synchronized void setPointItemVisible(int itemId, boolean visible) {
        PointItem item = mItems.get(itemId);
        if (item != null) {
            if (visible) {
                item.show();
            } else {
                item.hide();
            }
        }
    }

    public synchronized void updatePointItem(int itemId, String json) {
        PointItem item = mItems.get(itemId);
        if (item != null) {
            item.decodeJsonStr(json);
        }
    }

    public synchronized void highLightPointItem(int itemId, int iconPaintId, int namePaintId, int bgPaintId) {
        PointItem item = mItems.get(itemId);
        if (item == null) {
            return;
        }
        // Clears the previous highlight first, which keeps at most one item highlighted. When the
        // previous id is -1 or unknown, the lookup finds nothing and this does nothing.
        unHighlightPointItem(mHighLightId);
        item.highlight(iconPaintId);
        mHighLightId = itemId;
    }

    public synchronized void unHighlightPointItem(int itemId) {
        PointItem item = mItems.get(itemId);
        if (item != null) {
            item.unhighlight();
            if (mHighLightId == itemId) {
                mHighLightId = -1;
            }
        }
    }

    public synchronized int getHighLightItem() {
        return mHighLightId;
    }

    /** Hides the items that lie too close on screen to an earlier shown item of the group. */
    public synchronized void checkCovered(LatLng target) {
        // A collision value of 0 or less turns the check off and leaves every item's covered state
        // as it is.
        if (mCollision <= 0) {
            return;
        }
        Projection projection = mMap.getProjection();
        List<Point> placed = new ArrayList<>();
        for (PointItem item : mItems.values()) {
            // Items with no marker, or not shown, take no part and cannot cover others.
            if (item.getMarker() == null || !item.isShown()) {
                continue;
            }
            Point p = projection.toScreenLocation(item.getMarker().getPosition());
            boolean covered = false;
            for (Point q : placed) {
                // With collision 20, points at (0,0) and (12,16) are exactly 20 apart and both
                // stay. A point at (12,15) is about 19.2 away and is covered.
                if (Math.hypot(p.x - q.x, p.y - q.y) < mCollision) {
                    covered = true;
                    break;
                }
            }
            item.setCovered(covered);
            if (!covered) {
                // Only uncovered points are added to the list, so a covered item cannot in turn
                // cover the items after it.
                placed.add(p);
            }
        }
    }

    @Override
    public synchronized void show() {
        mVisible = true;
        for (PointItem item : mItems.values()) {
            item.setParentVisible(true);
        }
    }

    @Override
    public synchronized void hide() {
        mVisible = false;
        for (PointItem item : mItems.values()) {
            item.setParentVisible(false);
        }
    }

    public synchronized void destroy() {
        for (PointItem item : mItems.values()) {
            item.removeFromMap();
            item.unhighlight();
        }
        mItems.clear();
        // Resets the highlight because the map no longer holds the item it named.
        mHighLightId = -1;
    }
}
