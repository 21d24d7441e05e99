/* Stand-in for the map SDK's heat map item: the summed weight found at a point. */
package com.amap.api.maps.model;

public class HeatMapItem {
    private final double intensity;

    HeatMapItem(double intensity) {
        this.intensity = intensity;
    }

    public double getIntensity() {
        return intensity;
    }
}
