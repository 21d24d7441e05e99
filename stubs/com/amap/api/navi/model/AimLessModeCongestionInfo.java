/* Stand-in for the navigation engine's free-driving congestion report; used only as a callback type. */
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
