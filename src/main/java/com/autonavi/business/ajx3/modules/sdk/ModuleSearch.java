/*
 * Exposes POI search and reverse geocoding to scripts as "ajx.search"; each request answers
 * through a script callback with a JSON string. Keyword search and regeo call the location SDK on
 * a five-thread pool owned by the module, while the around search uses the map SDK's asynchronous
 * PoiSearch and its listener. Around results are shaped by searchPoiCallback, keyword results by
 * keywordSearchCallback, and regeo builds its own reply; the three formats differ in keys and in
 * how failure is reported. The pool lives from construction until onModuleDestroy shuts it down.
 */
package com.autonavi.business.ajx3.modules.sdk;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.SubPoiItem;
import com.autonavi.foundation.location.LocationSDK;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@AjxModule("ajx.search")
public class ModuleSearch extends AbstractModule {
    private ExecutorService mThreadPool;
    public static final String MODULE_NAME = "ajx.search";

    public ModuleSearch(IAjxContext context) {
        super(context);
        // Five worker threads are shared by every keyword search and regeo request from this
        // module instance, until the module is destroyed with its page.
        this.mThreadPool = Executors.newFixedThreadPool(5);
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Searches already handed to the pool still answer; its threads then end.
        mThreadPool.shutdown();
    }

    @AjxMethod("searchPoiByKeyword")
    public void searchPoiByKeyword(String params, final JsFunctionCallback jsFunctionCallback) {
        try {
            // getString throws JSONException when cityCode or keyWord is missing, which sends the
            // request to the catch below; retCount falls back to 10 when absent.
            JSONObject json = new JSONObject(params);
            final String cityCode = json.getString("cityCode");
            final String keyWord = json.getString("keyWord");
            final int retCount = json.optInt("retCount", 10);
            // The blocking SDK search runs on a pool thread, so this method returns at once and
            // the callback fires later from that thread.
            this.mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    PoiResult result = LocationSDK.getInstance().searchPoiByKeyword(cityCode, keyWord, retCount);
                    ModuleSearch.this.keywordSearchCallback(result, jsFunctionCallback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // This failure path calls back with no arguments, unlike the async failure in
            // keywordSearchCallback, which sends code -1.
            jsFunctionCallback.callback();
        }
    }

    @AjxMethod("searchPOIAround")
    public void searchPOIAround(String params, final JsFunctionCallback jsFunctionCallback) {
        try {
            JSONObject json = new JSONObject(params);
            // optString yields "" for a missing key, so the parses below then throw
            // NumberFormatException; for example, no "radius" makes Integer.parseInt("") fail, and
            // the catch answers with an empty result.
            String keywords = json.optString("keywords");
            String city = json.optString("city");
            String radius = json.optString("radius");
            String lat = json.optString("lat");
            String lon = json.optString("lon");
            String retCount = json.optString("retCount");
            PoiSearch.Query query = new PoiSearch.Query(keywords, "", city);
            // Only the first page is requested, with retCount as its size, so at most retCount
            // POIs come back.
            query.setPageSize(Integer.parseInt(retCount));
            query.setPageNum(1);
            LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon));
            PoiSearch poiSearch = new PoiSearch(getNativeContext(), query);
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, Integer.parseInt(radius), true));
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int code) {
                    ModuleSearch.this.searchPoiCallback(poiResult, jsFunctionCallback);
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int code) {
                }
            });
            // Returns immediately; the listener above delivers the answer.
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
            searchPoiFailedCallback(jsFunctionCallback);
        }
    }

    @AjxMethod("searchDistrict")
    public void searchDistrict(JsFunctionCallback jsFunctionCallback) {
        // Answers every call with an empty string without searching.
        jsFunctionCallback.callback("");
    }

    @AjxMethod("regeo")
    public void regeo(final double lon, final double lat, final JsFunctionCallback jsFunctionCallback) {
        this.mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A null address produces code -1 with "regeo fail"; otherwise code 1 with
                // data.location.
                RegeocodeAddress address = LocationSDK.getInstance().regeo(lon, lat);
                JSONObject result = new JSONObject();
                try {
                    if (address == null) {
                        result.put("code", -1);
                        result.put("message", "regeo fail");
                    } else {
                        result.put("code", 1);
                        JSONObject data = new JSONObject();
                        JSONObject location = new JSONObject();
                        location.put("adcode", address.getAdCode());
                        location.put("formatted_address", address.getFormatAddress());
                        List<PoiItem> pois = address.getPois();
                        if (pois != null) {
                            // Sorting puts the nearest POI first so that pois.get(0) below is the
                            // closest one; it reorders the list returned by the address object.
                            Collections.sort(pois, new PoiComparator());
                        }
                        List<AoiItem> aois = address.getAois();
                        // Naming takes the nearest POI first, then the first AOI's center and
                        // name, and lastly only the formatted address with no coordinates.
                        if (pois != null && pois.size() != 0) {
                            PoiItem poiItem = pois.get(0);
                            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                            if (latLonPoint != null) {
                                location.put("lat", latLonPoint.getLatitude());
                                location.put("lon", latLonPoint.getLongitude());
                            }
                            location.put("poiid", poiItem.getPoiId());
                            location.put("name", poiItem.getTitle());
                        } else if (aois != null && aois.size() != 0) {
                            AoiItem aoiItem = aois.get(0);
                            LatLonPoint aoiCenterPoint = aoiItem.getAoiCenterPoint();
                            if (aoiCenterPoint != null) {
                                location.put("lat", aoiCenterPoint.getLatitude());
                                location.put("lon", aoiCenterPoint.getLongitude());
                            }
                            location.put("name", aoiItem.getAoiName());
                        } else {
                            location.put("name", address.getFormatAddress());
                        }
                        // Fall back to the requested coordinates when none were resolved
                        if (location.optDouble("lat", -1.0d) == -1.0d) {
                            location.put("lat", lat);
                        }
                        if (location.optDouble("lon", -1.0d) == -1.0d) {
                            location.put("lon", lon);
                        }
                        data.put("location", location);
                        result.put("data", data);
                    }
                    // The reply goes out from the pool thread, not the thread that called regeo.
                    jsFunctionCallback.callback(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON build failure is answered with an empty string, so the script still
                    // gets exactly one callback.
                    jsFunctionCallback.callback("");
                }
            }
        });
    }

    /**
     * Maps each POI to x as longitude and y as latitude plus address fields; any exception while
     * building, such as an item without coordinates, falls back to the empty reply.
     */
    private void searchPoiCallback(PoiResult poiResult, JsFunctionCallback jsFunctionCallback) {
        try {
            if (poiResult == null) {
                searchPoiFailedCallback(jsFunctionCallback);
            } else {
                JSONObject result = new JSONObject();
                result.put("code", 1);
                result.put("message", "Successful");
                List<PoiItem> pois = poiResult.getPois();
                // count is the size of the returned page, not a total across pages.
                result.put("count", pois.size());
                JSONArray data = new JSONArray();
                for (int i = 0; i < pois.size(); i++) {
                    PoiItem poiItem = pois.get(i);
                    JSONObject item = new JSONObject();
                    item.put("x", poiItem.getLatLonPoint().getLongitude());
                    item.put("adcode", poiItem.getAdCode());
                    item.put("uid", poiItem.getPoiId());
                    item.put("y", poiItem.getLatLonPoint().getLatitude());
                    item.put("distance", poiItem.getDistance());
                    item.put("address", poiItem.getSnippet());
                    item.put("district", poiItem.getAdName());
                    item.put("city", poiItem.getCityName());
                    item.put("name", poiItem.getTitle());
                    data.put(item);
                }
                result.put("data", data);
                jsFunctionCallback.callback(result.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            searchPoiFailedCallback(jsFunctionCallback);
        }
    }

    /**
     * Uses the same shape as a success with no items: code 1, message "Successful", count 0 and an
     * empty data array; only if building that fails does the script get an empty string.
     */
    private void searchPoiFailedCallback(JsFunctionCallback jsFunctionCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", 1);
            result.put("message", "Successful");
            result.put("count", 0);
            result.put("data", new JSONArray());
            jsFunctionCallback.callback(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            jsFunctionCallback.callback("");
        }
    }

    /**
     * A null result gives code -1 with errMessage; otherwise each POI becomes {"tip": {...}}
     * inside tip_list and total is the number of POIs on the page.
     */
    private void keywordSearchCallback(PoiResult poiResult, JsFunctionCallback jsFunctionCallback) {
        JSONObject result = new JSONObject();
        try {
            if (poiResult == null) {
                result.put("code", -1);
                result.put("errMessage", "poi search error");
            } else {
                result.put("code", 1);
                List<PoiItem> pois = poiResult.getPois();
                result.put("total", pois.size());
                JSONArray tipList = new JSONArray();
                for (int i = 0; i < pois.size(); ++i) {
                    PoiItem poiItem = pois.get(i);
                    JSONObject tip = new JSONObject();
                    LatLonPoint entrance = poiItem.getEnter();
                    // Entrance coordinates are written only when the POI has an entrance, so
                    // x_entr and y_entr may be absent.
                    if (entrance != null) {
                        tip.put("x_entr", entrance.getLongitude());
                        tip.put("y_entr", entrance.getLatitude());
                    }
                    tip.put("address", poiItem.getSnippet());
                    tip.put("adcode", poiItem.getAdCode());
                    tip.put("district", poiItem.getAdName());
                    tip.put("name", poiItem.getTitle());
                    tip.put("x", poiItem.getLatLonPoint().getLongitude());
                    tip.put("line_distance", poiItem.getDistance());
                    tip.put("y", poiItem.getLatLonPoint().getLatitude());
                    tip.put("poiid", poiItem.getPoiId());
                    List<SubPoiItem> subPois = poiItem.getSubPois();
                    // child_nodes is added only when the POI has at least one sub-POI; each child
                    // carries both its short name and its full title.
                    if ((subPois != null) && (subPois.size() > 0)) {
                        JSONArray childNodes = new JSONArray();
                        for (int j = 0; j < subPois.size(); ++j) {
                            SubPoiItem subPoiItem = subPois.get(j);
                            JSONObject child = new JSONObject();
                            child.put("line_distance", subPoiItem.getDistance());
                            child.put("x", subPoiItem.getLatLonPoint().getLongitude());
                            child.put("y", subPoiItem.getLatLonPoint().getLatitude());
                            child.put("poiid", subPoiItem.getPoiId());
                            child.put("address", subPoiItem.getSnippet());
                            child.put("name", subPoiItem.getSubName());
                            child.put("full_name", subPoiItem.getTitle());
                            childNodes.put(child);
                        }
                        tip.put("child_nodes", childNodes);
                    }
                    JSONObject tipWrapper = new JSONObject();
                    tipWrapper.put("tip", tip);
                    tipList.put(tipWrapper);
                }
                result.put("tip_list", tipList);
            }
            jsFunctionCallback.callback(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            jsFunctionCallback.callback("");
        }
    }

    /**
     * Orders POIs by ascending distance; for example, distances 120 and 300 give 120 - 300 = -180,
     * so the 120 item sorts first.
     */
    class PoiComparator implements Comparator<PoiItem> {
        private PoiComparator() {
        }

        @Override
        public int compare(PoiItem first, PoiItem second) {
            return first.getDistance() - second.getDistance();
        }
    }
}
