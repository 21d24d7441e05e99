package com.autonavi.business.ajx3.modules.sdk;

/**
 * Zoom levels, both ends included, at which an overlay is displayed.
 */
public class Range {

    public double min;
    public double max;

    public Range(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public boolean inRange(double value) {
        return value >= min && value <= max;
    }
}
