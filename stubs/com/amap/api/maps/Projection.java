/* Stand-in for the map SDK's projection: screen pixels <-> LatLng on a Web-Mercator plane of
   256-pixel tiles (256 * 2^zoom pixels around the world), the camera target at the view's centre.
   Tilt and bearing are not drawn, so they do not enter the conversion. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private static final double MAX_LAT = 85.0511287798;
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition c = map.getCameraPosition();
        double s = scale(c.zoom);
        return new Point((int) Math.round(map.width() / 2.0 + (x(latLng.longitude) - x(c.target.longitude)) * s),
                (int) Math.round(map.height() / 2.0 + (y(latLng.latitude) - y(c.target.latitude)) * s));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.getCameraPosition();
        double s = scale(c.zoom);
        return new LatLng(lat(y(c.target.latitude) + (point.y - map.height() / 2.0) / s),
                lon(x(c.target.longitude) + (point.x - map.width() / 2.0) / s));
    }

    /** World pixels across the whole map at this zoom. */
    static double scale(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double x(double lon) {
        return lon / 360 + 0.5;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double y(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double lon(double x) {
        return (x - 0.5) * 360;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh((0.5 - y) * 2 * Math.PI)));
    }
}
