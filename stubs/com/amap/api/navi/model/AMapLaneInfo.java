/* Stand-in for the navigation engine's lane guidance; used only as a callback type. */
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
