/* Stand-in for the navigation engine's service area report; used only as a callback type. */
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
