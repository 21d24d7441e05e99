/* Stand-in for the search SDK's sub-POI (a gate or building of a POI); its distance is in metres
 * from its parent POI. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;

public class SubPoiItem {
    private final String mPoiId;
    private final String mSubName;
    private final String mTitle;
    private final String mSnippet;
    private final LatLonPoint mPoint;
    private final int mDistance;

    public SubPoiItem(String poiId, String subName, String title, String snippet, LatLonPoint point, int distance) {
        mPoiId = poiId;
        mSubName = subName;
        mTitle = title;
        mSnippet = snippet;
        mPoint = point;
        mDistance = distance;
    }

    public String getPoiId() {
        return mPoiId;
    }

    public String getSubName() {
        return mSubName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public LatLonPoint getLatLonPoint() {
        return mPoint;
    }

    public int getDistance() {
        return mDistance;
    }
}
