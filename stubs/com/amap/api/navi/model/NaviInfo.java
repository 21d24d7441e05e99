/* Stand-in for the navigation engine's guidance report: what is left of the route, in metres and
   seconds. */
package com.amap.api.navi.model;

public class NaviInfo {
    public int m_RouteRemainDis;
    public int m_RouteRemainTime;
}
