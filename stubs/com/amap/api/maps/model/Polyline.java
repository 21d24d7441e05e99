/* Stand-in for the map SDK's line on the map: its points and options, shown or hidden; remove()
   takes it off the map. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> objects;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final float zIndex;
    private final BitmapDescriptor texture;
    private boolean visible = true;

    /** Made by the map, which passes the list of objects it holds. */
    public Polyline(PolylineOptions options, List<Object> objects) {
        this.objects = objects;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        zIndex = options.zIndex;
        texture = options.customTexture;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        objects.remove(this);
    }
}
