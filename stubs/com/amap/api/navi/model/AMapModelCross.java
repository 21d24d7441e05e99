/* Stand-in for the navigation engine's 3D junction picture; used only as a callback type. */
package com.amap.api.navi.model;

public class AMapModelCross {
}
