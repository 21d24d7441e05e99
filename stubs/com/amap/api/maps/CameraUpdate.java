/* Stand-in for the map SDK's camera update: a change of camera that the map applies for its view
   size. Made by CameraUpdateFactory. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Step {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Step step;

    CameraUpdate(Step step) {
        this.step = step;
    }
}
