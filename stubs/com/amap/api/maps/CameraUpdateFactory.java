/* Stand-in for the map SDK's camera update factory: the camera changes the program asks for. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom, tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h) -> position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /**
     * The largest zoom at which the bounds fit the view less the paddings, with the bounds' centre
     * at the centre of the padded area.
     */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate((c, w, h) -> {
            double x1 = Projection.x(bounds.southwest.longitude);
            double x2 = Projection.x(bounds.northeast.longitude);
            double y1 = Projection.y(bounds.northeast.latitude);
            double y2 = Projection.y(bounds.southwest.latitude);
            double fitX = Math.log(Math.max(1, w - left - right) / (256 * (x2 - x1))) / Math.log(2);
            double fitY = Math.log(Math.max(1, h - top - bottom) / (256 * (y2 - y1))) / Math.log(2);
            double zoom = Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, Math.min(fitX, fitY)));
            double s = Projection.scale(zoom);
            double cx = (x1 + x2) / 2 - (left - right) / 2.0 / s;
            double cy = (y1 + y2) / 2 - (top - bottom) / 2.0 / s;
            return new CameraPosition(new LatLng(Projection.lat(cy), Projection.lon(cx)), (float) zoom, c.tilt, c.bearing);
        });
    }
}
