/*
 * Builds polygon options from JSON and draws them on the map lazily: the polygon is created on the
 * first show after a successful decode and is then only toggled visible. The coordinate list is
 * converted by LineOverlay.readCoordinates. Colour strings go through Color.parseColor, whose
 * IllegalArgumentException on a bad value is caught together with JSON errors. Either failure
 * returns false and leaves the previous options in place.
 */
package com.autonavi.business.ajx3.modules.sdk;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A filled area. JSON: {"coordinates":[{"lon":116.39,"lat":39.9},...],"fillColor":"#AARRGGBB",
 * "strokeColor":"#RRGGBB","strokeWidth":2 (px),"zIndex":0}; colours default to black. Nothing is
 * drawn from malformed JSON.
 */
public class PolygonOverlay implements IOverlay {

    private final AMap mMap;
    private PolygonOptions mOptions;
    private Polygon mPolygon;

    public PolygonOverlay(AMap map, int id) {
        mMap = map;
    }

    public boolean decodeJsonStr(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // A missing "coordinates" array throws JSONException, so decoding fails and no options
            // are set.
            mOptions = new PolygonOptions().addAll(LineOverlay.readCoordinates(jo.getJSONArray("coordinates")))
                    .fillColor(Color.parseColor(jo.optString("fillColor", "#000000")))
                    .strokeColor(Color.parseColor(jo.optString("strokeColor", "#000000")))
                    .strokeWidth((float) jo.optDouble("strokeWidth", 2))
                    .zIndex((float) jo.optDouble("zIndex", 0));
            return true;
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public synchronized void show() {
        // Nothing was decoded yet, so there is nothing to draw.
        if (mOptions == null) {
            return;
        }
        if (mPolygon == null) {
            mPolygon = mMap.addPolygon(mOptions);
        }
        mPolygon.setVisible(true);
    }

    @Override
    public synchronized void hide() {
        if (mPolygon != null) {
            mPolygon.setVisible(false);
        }
    }

    public synchronized void destroy() {
        if (mPolygon != null) {
            mPolygon.remove();
            // Clearing the reference lets a later show add a fresh polygon from the kept options.
            mPolygon = null;
        }
    }
}
