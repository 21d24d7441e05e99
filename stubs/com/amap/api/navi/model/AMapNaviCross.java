/* Stand-in for the navigation engine's junction picture; used only as a callback type. */
package com.amap.api.navi.model;

public class AMapNaviCross {
}
