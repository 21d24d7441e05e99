/* Stand-in for the search SDK's reverse-geocoding answer. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Holds five fields; the SDK class also gives province, city and district, and has setters.
 */
public class RegeocodeAddress {
    private final String mFormatAddress;
    private final String mAdCode;
    private final String mCityCode;
    private final List<PoiItem> mPois;
    private final List<AoiItem> mAois;

    RegeocodeAddress(String formatAddress, String adCode, String cityCode, List<PoiItem> pois, List<AoiItem> aois) {
        mFormatAddress = formatAddress;
        mAdCode = adCode;
        mCityCode = cityCode;
        mPois = pois;
        mAois = aois;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public List<PoiItem> getPois() {
        return mPois;
    }

    public List<AoiItem> getAois() {
        return mAois;
    }
}
