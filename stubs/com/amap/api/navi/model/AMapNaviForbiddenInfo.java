/* Stand-in for the navigation engine's no-entry report on a route. This engine has no such data,
   so route lists of them are empty. */
package com.amap.api.navi.model;

public class AMapNaviForbiddenInfo {
    public int forbiddenType;
    public int carType;
    public String carTypeDesc;
    public double longitude;
    public double latitude;
    public String forbiddenTime;
    public String roadName;
}
