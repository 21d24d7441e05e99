/* Stand-in for the turn-by-turn engine's traffic facility report; used only as a callback type. */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
