/* Stand-in for the navigation engine's projected car position; used only as a callback type. */
package com.amap.api.navi.model;

public class AmapCarLocation {
}
