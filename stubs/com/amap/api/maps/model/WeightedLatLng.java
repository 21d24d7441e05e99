/* Stand-in for the map SDK's weighted point of heat map data. */
package com.amap.api.maps.model;

public class WeightedLatLng {
    public final LatLng latLng;
    public final double intensity;

    public WeightedLatLng(LatLng latLng, double intensity) {
        this.latLng = latLng;
        this.intensity = intensity;
    }
}
