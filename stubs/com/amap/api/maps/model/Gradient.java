/* Stand-in for the map SDK's heat map colour ramp: colours and where each starts (0..1). */
package com.amap.api.maps.model;

public class Gradient {
    final int[] colors;
    final float[] startPoints;

    public Gradient(int[] colors, float[] startPoints) {
        this.colors = colors.clone();
        this.startPoints = startPoints.clone();
    }
}
