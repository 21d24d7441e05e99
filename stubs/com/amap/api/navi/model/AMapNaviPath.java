/* Stand-in for the navigation engine's calculated route: its points in order (start, way points,
   end) joined by straight lines. */
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;

    public AMapNaviPath(List<NaviLatLng> coordList) {
        this.coordList = Collections.unmodifiableList(new ArrayList<>(coordList));
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public AMapRestrictionInfo getRestrictionInfo() {
        return null;
    }

    public List<AMapNaviForbiddenInfo> getForbiddenInfos() {
        return Collections.emptyList();
    }

    public List<AMapNaviLimitInfo> getLimitInfos() {
        return Collections.emptyList();
    }
}
