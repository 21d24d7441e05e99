/* Stand-in for the navigation engine's extended guidance report; used only as a callback type. */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
