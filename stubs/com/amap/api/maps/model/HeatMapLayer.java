/* Stand-in for the map SDK's heat map layer. The intensity at a point is the sum of the weights of
   the data points within half a cell (the options' size in pixels) of it at the map's current
   zoom; there is no item where no weight lies or when the zoom is outside the layer's range. */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;

import java.util.List;

public class HeatMapLayer {
    private final HeatMapLayerOptions options;
    private final List<Object> objects;
    private final AMap map;
    private boolean visible = true;

    /** Made by the map, which passes the list of objects it holds and itself. */
    public HeatMapLayer(HeatMapLayerOptions options, List<Object> objects, AMap map) {
        this.options = options;
        this.objects = objects;
        this.map = map;
    }

    public HeatMapItem getHeatMapItem(LatLng latLng) {
        float zoom = map.getCameraPosition().zoom;
        if (!visible || zoom < options.minZoom || zoom > options.maxZoom) {
            return null;
        }
        Projection projection = map.getProjection();
        Point at = projection.toScreenLocation(latLng);
        double radius = options.size / 2.0;
        double sum = 0;
        boolean found = false;
        for (WeightedLatLng w : options.data) {
            Point p = projection.toScreenLocation(w.latLng);
            if (Math.hypot(p.x - at.x, p.y - at.y) <= radius) {
                sum += w.intensity;
                found = true;
            }
        }
        return found ? new HeatMapItem(sum) : null;
    }

    public boolean isVisible() {
        return visible;
    }

    public void destroy() {
        visible = false;
        objects.remove(this);
    }
}
