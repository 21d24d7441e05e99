/* Stand-in for the search SDK's reverse geocoding, answered by the search replacement over
 * PoiStore's data: the POIs within the query radius, nearest first, those with sub-POIs also as
 * AOIs; adcode and citycode come from the nearest POI when it lies within 50 km, and the formatted
 * address is its city + district, + its address when it lies within the radius. */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class GeocodeSearch {
    private static final int AREA_RANGE = 50000;

    public GeocodeSearch(Context context) {
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.mPoint == null) {
            throw new AMapException("invalid parameter");
        }
        List<PoiItem> pois = new ArrayList<>();
        JSONObject nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (JSONObject poi : PoiStore.all()) {
            PoiItem item = PoiStore.item(poi, query.mPoint);
            if (item.getDistance() < nearestDistance) {
                nearest = poi;
                nearestDistance = item.getDistance();
            }
            if (item.getDistance() <= query.mRadius) {
                pois.add(item);
            }
        }
        pois.sort(Comparator.comparingInt(PoiItem::getDistance));
        List<AoiItem> aois = new ArrayList<>();
        for (PoiItem poi : pois) {
            if (!poi.getSubPois().isEmpty()) {
                aois.add(new AoiItem(poi.getTitle(), poi.getLatLonPoint()));
            }
        }
        if (nearest == null || nearestDistance > AREA_RANGE) {
            return new RegeocodeAddress("", "", "", pois, aois);
        }
        String address = nearest.optString("city") + nearest.optString("district")
                + (nearestDistance <= query.mRadius ? nearest.optString("address") : "");
        return new RegeocodeAddress(address, nearest.optString("adcode"), nearest.optString("citycode"), pois, aois);
    }
}
