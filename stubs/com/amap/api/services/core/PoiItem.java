/* Stand-in for the search SDK's POI: one entry of the search replacement's data file (see PoiStore),
 * with its distance in metres from the search centre (-1 without one). */
package com.amap.api.services.core;

import com.amap.api.services.poisearch.SubPoiItem;

import java.util.List;

public class PoiItem {
    private final String mPoiId;
    private final String mTitle;
    private final String mSnippet;
    private final String mAdCode;
    private final String mAdName;
    private final String mCityName;
    private final LatLonPoint mPoint;
    private final LatLonPoint mEnter;
    private final List<SubPoiItem> mSubPois;
    private final int mDistance;

    /**
     * Package-private here, while the SDK's PoiItem has a public constructor taking id, point,
     * title and snippet.
     */
    PoiItem(String poiId, String title, String snippet, String adCode, String adName, String cityName,
            LatLonPoint point, LatLonPoint enter, List<SubPoiItem> subPois, int distance) {
        mPoiId = poiId;
        mTitle = title;
        mSnippet = snippet;
        mAdCode = adCode;
        mAdName = adName;
        mCityName = cityName;
        mPoint = point;
        mEnter = enter;
        mSubPois = subPois;
        mDistance = distance;
    }

    public String getPoiId() {
        return mPoiId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public String getAdName() {
        return mAdName;
    }

    public String getCityName() {
        return mCityName;
    }

    public LatLonPoint getLatLonPoint() {
        return mPoint;
    }

    public LatLonPoint getEnter() {
        return mEnter;
    }

    public List<SubPoiItem> getSubPois() {
        return mSubPois;
    }

    public int getDistance() {
        return mDistance;
    }
}
