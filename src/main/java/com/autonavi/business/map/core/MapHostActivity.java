/*
 * Contract for an activity that hosts a map: layout, map view, pause state and intent handling.
 */
package com.autonavi.business.map.core;

import android.content.Intent;
import android.widget.RelativeLayout;

import unnamed.NaviViewController;

/**
 * 需要使用地图的页面
 */
public interface MapHostActivity {


    RelativeLayout getMapLayout();


    NaviViewController getMapView();


    boolean isPaused();

    void solveSchema(Intent intent);
}
