/* Stand-in for the navigation engine's speed camera report; used only as a callback type. */
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
