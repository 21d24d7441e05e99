/* Stand-in for the search SDK's area of interest: in the search replacement, a POI with sub-POIs. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class AoiItem {
    private final String mAoiName;
    private final LatLonPoint mCenter;

    AoiItem(String aoiName, LatLonPoint center) {
        mAoiName = aoiName;
        mCenter = center;
    }

    public String getAoiName() {
        return mAoiName;
    }

    public LatLonPoint getAoiCenterPoint() {
        return mCenter;
    }
}
