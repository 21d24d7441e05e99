/* Stand-in for the navigation engine's route calculation result: the kind of calculation (0 a first
   calculation, 1 a recalculation). */
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int calcRouteType;

    public AMapCalcRouteResult(int calcRouteType) {
        this.calcRouteType = calcRouteType;
    }

    public int getCalcRouteType() {
        return calcRouteType;
    }
}
