/* Stand-in for the search SDK's POI search, answered by the search replacement over PoiStore's data:
 * the keyword is found in a POI's name or address; the city matches a POI's city name (or its
 * start), citycode or adcode, an empty one matches all; a bound keeps the POIs within its radius
 * and, when it asks, sorts them by distance; the query's page (from 1) of its page size is
 * returned. searchPOIAsyn answers its listener from a worker thread (code 1000, or -1 with a null
 * result on a bad request). */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONObject;

public class PoiSearch {
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public PoiResult searchPOI() throws AMapException {
        if (mQuery == null || (mQuery.mKeyword.isEmpty() && mBound == null)) {
            throw new AMapException("invalid parameter");
        }
        LatLonPoint center = mBound == null ? null : mBound.mCenter;
        ArrayList<PoiItem> found = new ArrayList<>();
        for (JSONObject poi : PoiStore.all()) {
            PoiItem item = PoiStore.item(poi, center);
            String city = mQuery.mCity;
            boolean inCity = city.isEmpty() || item.getCityName().startsWith(city)
                    || city.equals(poi.optString("citycode")) || city.equals(item.getAdCode());
            boolean named = item.getTitle().contains(mQuery.mKeyword) || item.getSnippet().contains(mQuery.mKeyword);
            if (inCity && named && (center == null || item.getDistance() <= mBound.mRadius)) {
                found.add(item);
            }
        }
        if (mBound != null && mBound.mDistanceSort) {
            found.sort(Comparator.comparingInt(PoiItem::getDistance));
        }
        int from = Math.min(found.size(), (Math.max(mQuery.mPageNum, 1) - 1) * mQuery.mPageSize);
        return new PoiResult(new ArrayList<>(found.subList(from, Math.min(found.size(), from + mQuery.mPageSize))));
    }

    public void searchPOIAsyn() {
        new Thread(() -> {
            PoiResult result = null;
            int code = 1000;
            try {
                result = searchPOI();
            } catch (AMapException e) {
                code = -1;
            }
            if (mListener != null) {
                mListener.onPoiSearched(result, code);
            }
        }, "PoiSearch").start();
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    /** Keyword, category (the data has none, so it is not used) and city of a search. */
    public static class Query {
        final String mKeyword;
        final String mCity;
        int mPageSize = 20;
        int mPageNum = 1;

        public Query(String keyword, String category, String city) {
            mKeyword = keyword == null ? "" : keyword;
            mCity = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint mCenter;
        final int mRadius;
        final boolean mDistanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            mCenter = center;
            mRadius = radius;
            mDistanceSort = distanceSort;
        }
    }
}
