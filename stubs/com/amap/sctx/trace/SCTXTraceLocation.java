/* Stand-in for the driver-route SDK's trace point: one recorded car position with its accuracy,
   direction, height, time and speed. The getters let the point be written out as JSON. */
package com.amap.sctx.trace;

import com.amap.api.maps.model.LatLng;

public class SCTXTraceLocation {
    private float accuracy;
    private float direction;
    private double height;
    private long locatetime;
    private float speed;
    private LatLng location;

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setLocatetime(long locatetime) {
        this.locatetime = locatetime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getDirection() {
        return direction;
    }

    public double getHeight() {
        return height;
    }

    public long getLocatetime() {
        return locatetime;
    }

    public float getSpeed() {
        return speed;
    }

    public double getLatitude() {
        return location == null ? 0 : location.latitude;
    }

    public double getLongitude() {
        return location == null ? 0 : location.longitude;
    }
}
