/* Stand-in for the navigation engine's inner guidance report; used only as a callback type. */
package com.amap.api.navi.model;

public class InnerNaviInfo {
}
