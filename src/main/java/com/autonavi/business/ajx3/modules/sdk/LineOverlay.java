/*
 * Keeps the polylines of one line overlay, keyed by item id in insertion order, and draws them
 * lazily on the map. decodeJsonStr fills the item table. Each LineItem creates its Polyline on its
 * first show, taking colour and width from the shared paint cache at that moment, and after that
 * only toggles visibility. Removing an item or destroying the overlay deletes the polylines from
 * the map, and destroy also empties the table.
 */
package com.autonavi.business.ajx3.modules.sdk;

import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lines drawn with paints (colour and width). JSON: {"paintId":1,"zIndex":0,"items":[{"id":101,
 * "paintId":2,"coordinates":[{"lon":116.39,"lat":39.9},{"lon":116.40,"lat":39.91}]}]}. An item's
 * paintId overrides the overlay's; its id (default: its index in items) is what lineRemoveItem,
 * overlayShow and overlayHide take, so scripts pick ids apart from the overlay ids.
 */
public class LineOverlay implements IOverlay {

    private final AMap mMap;
    /**
     * Shared paint cache keyed by paint id. If a paint is not found when an item is first shown,
     * that line keeps the map's default style.
     */
    private final LruCache<Integer, PaintHolder> mPaints;
    private final Map<Integer, LineItem> mItems = new LinkedHashMap<>();
    private float mZIndex;

    public LineOverlay(AMap map, int id, LruCache<Integer, PaintHolder> paints) {
        mMap = map;
        mPaints = paints;
    }

    public boolean decodeJsonStr(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // -1 when absent; items without their own paintId inherit it.
            int paintId = jo.optInt("paintId", -1);
            mZIndex = (float) jo.optDouble("zIndex", 0);
            JSONArray items = jo.optJSONArray("items");
            // Items already read stay in the table when a later one fails to parse and false is
            // returned; an item without "coordinates" fails that way.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                int id = item.optInt("id", i);
                // A repeated id replaces the earlier entry's item but keeps that entry's place in
                // iteration order.
                mItems.put(id, new LineItem(item.optInt("paintId", paintId), readCoordinates(item.getJSONArray("coordinates"))));
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    static List<LatLng> readCoordinates(JSONArray array) throws JSONException {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject p = array.getJSONObject(i);
            // LatLng takes latitude first, the reverse of the JSON's lon/lat order.
            points.add(new LatLng(p.getDouble("lat"), p.getDouble("lon")));
        }
        return points;
    }

    public synchronized IOverlay findOverlay(int id) {
        // Null for an unknown id; the returned item can be shown or hidden on its own.
        return mItems.get(id);
    }

    public synchronized void removeLineItem(int itemId) {
        LineItem item = mItems.remove(itemId);
        if (item != null) {
            item.remove();
        }
    }

    /** The size of the bound of all points: {longitude span, latitude span}, {0, 0} without points. */
    public synchronized double[] getLineBound() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for (LineItem item : mItems.values()) {
            // With the example points, lon 116.39..116.40 and lat 39.9..39.91, the result is about
            // {0.01, 0.01}.
            for (LatLng p : item.points) {
                builder.include(p);
                any = true;
            }
        }
        if (!any) {
            return new double[]{0, 0};
        }
        LatLngBounds bounds = builder.build();
        return new double[]{bounds.northeast.longitude - bounds.southwest.longitude,
                bounds.northeast.latitude - bounds.southwest.latitude};
    }

    @Override
    public synchronized void show() {
        for (LineItem item : mItems.values()) {
            item.show();
        }
    }

    @Override
    public synchronized void hide() {
        for (LineItem item : mItems.values()) {
            item.hide();
        }
    }

    /**
     * Each polyline is taken off the map before the table is cleared, so the freed ids can be
     * decoded again.
     */
    public synchronized void destroy() {
        for (LineItem item : mItems.values()) {
            item.remove();
        }
        mItems.clear();
    }

    /** One polyline of the overlay. */
    private final class LineItem implements IOverlay {
        final int paintId;
        final List<LatLng> points;
        /**
         * Null until first shown and again after remove; the next show then creates it anew.
         */
        Polyline polyline;

        LineItem(int paintId, List<LatLng> points) {
            this.paintId = paintId;
            this.points = points;
        }

        @Override
        public void show() {
            // Paint and zIndex are read only here, so later paint changes do not reach a polyline
            // that already exists.
            if (polyline == null) {
                PolylineOptions options = new PolylineOptions().addAll(points).zIndex(mZIndex);
                PaintHolder paint = mPaints.get(paintId);
                if (paint != null) {
                    options.color(paint.getColor()).width(paint.getWidth());
                }
                polyline = mMap.addPolyline(options);
            }
            polyline.setVisible(true);
        }

        @Override
        public void hide() {
            // Hiding keeps the polyline, so the next show only flips visibility.
            if (polyline != null) {
                polyline.setVisible(false);
            }
        }

        void remove() {
            if (polyline != null) {
                polyline.remove();
                polyline = null;
            }
        }
    }
}
