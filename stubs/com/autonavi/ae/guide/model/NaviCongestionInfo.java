/* Stand-in for the guidance engine's congestion report; used only as a callback type. */
package com.autonavi.ae.guide.model;

public class NaviCongestionInfo {
}
