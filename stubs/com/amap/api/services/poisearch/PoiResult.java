/* Stand-in for the search SDK's POI search result: one page of matches. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> mPois;

    PoiResult(ArrayList<PoiItem> pois) {
        mPois = pois;
    }

    public ArrayList<PoiItem> getPois() {
        return mPois;
    }
}
