/* Stand-in for the map SDK's heat map options: weighted data, cell size and gap in pixels, zoom
   range and the drawing settings. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * In this stub only data, size and the zoom range feed the layer's intensity lookup; the drawing
 * settings are just stored, unlike the SDK, which renders the layer with them.
 */
public class HeatMapLayerOptions {
    final List<WeightedLatLng> data = new ArrayList<>();
    double maxIntensity;
    Gradient gradient;
    int size = 200;
    int gap;
    float minZoom = 3f;
    float maxZoom = 20f;
    float opacity = 1f;
    int type;
    float zIndex;

    public HeatMapLayerOptions weightedData(Collection<WeightedLatLng> data) {
        this.data.clear();
        this.data.addAll(data);
        return this;
    }

    public HeatMapLayerOptions maxIntensity(double maxIntensity) {
        this.maxIntensity = maxIntensity;
        return this;
    }

    public HeatMapLayerOptions gradient(Gradient gradient) {
        this.gradient = gradient;
        return this;
    }

    public HeatMapLayerOptions size(int size) {
        this.size = size;
        return this;
    }

    public HeatMapLayerOptions gap(int gap) {
        this.gap = gap;
        return this;
    }

    public HeatMapLayerOptions minZoom(float minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    public HeatMapLayerOptions maxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    public HeatMapLayerOptions opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public HeatMapLayerOptions type(int type) {
        this.type = type;
        return this;
    }

    public HeatMapLayerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
