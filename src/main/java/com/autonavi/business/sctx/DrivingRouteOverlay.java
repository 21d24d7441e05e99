package com.autonavi.business.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.Arrays;

import unnamed.RouteOverlayState;

/**
 * A route preview drawn when made: start and end markers with the state's icons (the map's default
 * icon when none), a straight line between them when the state asks for one (needLine),
 * and the camera framed on both points inside the state's margins.
 */
public class DrivingRouteOverlay {

    private static final int LINE_COLOR = 0xFF1E90FF;

    private final Marker mStartMarker;
    private final Marker mEndMarker;
    private Polyline mLine;

    public DrivingRouteOverlay(AMap map, RouteOverlayState state) {
        mStartMarker = map.addMarker(new MarkerOptions().position(state.startPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(state.startIcon)));
        mEndMarker = map.addMarker(new MarkerOptions().position(state.endPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(state.endIcon)));
        if (state.needLine) {
            mLine = map.addPolyline(new PolylineOptions().addAll(Arrays.asList(state.startPoint, state.endPoint))
                    .width(12).color(LINE_COLOR));
        }
        LatLngBounds bounds = new LatLngBounds.Builder().include(state.startPoint).include(state.endPoint).build();
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, state.left, state.right, state.top, state.bottom));
        state.isVisible = true;
    }

    public void removeFromMap() {
        mStartMarker.remove();
        mEndMarker.remove();
        if (mLine != null) {
            mLine.remove();
        }
    }
}
