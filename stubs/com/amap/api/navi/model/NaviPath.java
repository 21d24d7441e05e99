/* Stand-in for the navigation engine's alternative route; used only as a callback type. */
package com.amap.api.navi.model;

public class NaviPath {
}
