/* Stand-in for the search SDK's reverse-geocoding request: a point and a radius in metres. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint mPoint;
    final float mRadius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mRadius = radius;
    }

    /** The data file has no POI types, so a type does not narrow the answer. */
    public void setPoiType(String poiType) {
    }
}
