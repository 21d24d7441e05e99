/* Stand-in for the map SDK's line options: points, width, colour, z-index, cap and texture. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    /**
     * Only two of the SDK's cap types; the SDK also has LineCapSquare and LineCapArrow.
     */
    public enum LineCapType {
        LineCapButt, LineCapRound
    }

    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xff000000;
    float zIndex;
    LineCapType lineCapType = LineCapType.LineCapButt;
    BitmapDescriptor customTexture;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType type) {
        lineCapType = type;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        customTexture = texture;
        return this;
    }
}
