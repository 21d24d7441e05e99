/* Stand-in for the navigation engine's traffic facility report; used only as a callback type. */
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
