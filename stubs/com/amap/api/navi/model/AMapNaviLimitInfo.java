/* Stand-in for the navigation engine's traffic limit on a route. This engine has no such data, so
   route lists of them are empty. */
package com.amap.api.navi.model;

public class AMapNaviLimitInfo {
    public int type;
    public double longitude;
    public double latitude;
    public String currentRoadName;
}
