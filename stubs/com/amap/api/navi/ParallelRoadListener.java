/* Stand-in for the navigation engine's parallel road listener: hears the road state after a
   switch between main and side road or onto and off an elevated road. */
package com.amap.api.navi;

import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;

public interface ParallelRoadListener {
    void notifyParallelRoad(AMapNaviParallelRoadStatus status);
}
