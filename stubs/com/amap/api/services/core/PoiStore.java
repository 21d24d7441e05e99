/* Stand-in for the search server's data: the search replacement reads the POIs of
 * com/amap/api/services/pois.json (a class-path resource beside this package), a JSON array of
 * {id, name, address, adcode, district, city, citycode, lat, lon, optional entrance {lat, lon},
 * optional subs [{id, name, address, lat, lon}]}. */
package com.amap.api.services.core;

import com.amap.api.services.poisearch.SubPoiItem;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PoiStore {
    private static final double EARTH_RADIUS = 6371000;
    private static List<JSONObject> sPois;

    private PoiStore() {
    }

    public static synchronized List<JSONObject> all() throws AMapException {
        if (sPois == null) {
            try (InputStream in = PoiStore.class.getResourceAsStream("/com/amap/api/services/pois.json")) {
                JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                List<JSONObject> pois = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    pois.add(array.getJSONObject(i));
                }
                sPois = pois;
            } catch (Exception e) {
                throw new AMapException("POI data unreadable: " + e);
            }
        }
        return sPois;
    }

    /** Great-circle distance in whole metres. */
    public static int distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
    }

    /** The POI as a PoiItem, its distance taken from {@code from} (-1 when null). */
    public static PoiItem item(JSONObject poi, LatLonPoint from) {
        LatLonPoint point = point(poi);
        List<SubPoiItem> subs = new ArrayList<>();
        JSONArray array = poi.optJSONArray("subs");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject sub = array.optJSONObject(i);
            LatLonPoint subPoint = point(sub);
            subs.add(new SubPoiItem(sub.optString("id"), sub.optString("name"),
                    poi.optString("name") + sub.optString("name"), sub.optString("address"), subPoint,
                    distance(point, subPoint)));
        }
        JSONObject entrance = poi.optJSONObject("entrance");
        return new PoiItem(poi.optString("id"), poi.optString("name"), poi.optString("address"),
                poi.optString("adcode"), poi.optString("district"), poi.optString("city"), point,
                entrance == null ? null : point(entrance), subs, from == null ? -1 : distance(from, point));
    }

    private static LatLonPoint point(JSONObject json) {
        return new LatLonPoint(json.optDouble("lat"), json.optDouble("lon"));
    }
}
