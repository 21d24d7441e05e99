/* Stand-in for the driver-route SDK's map view: a FrameLayout whose map (getMap) is built on it
   and gets its touches. It has two view modes: 0 (map) and 1 (navigation). Entering navigation
   starts the navigation engine on the route of the route manager drawn in this view (calculating it
   first when there is none); leaving, or the engine stopping, ends it. In navigation the camera
   follows the car (car-up or north-up) and a bar shows back, road name, overview, traffic and
   settings, when the options ask for the default layout. Each change reaches the listener. */
package com.amap.sctx;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.autonavi.map.adapter.R;

/**
 * In place of the SDK's own navigation interface, this stub draws a plain bar of text buttons, and
 * in navigation mode it only moves the camera onto the car, leaving route guidance to the
 * navigation engine.
 */
public class SCTXNaviView extends FrameLayout {
    private static final float NAVI_ZOOM = 17f;

    private final AMap mMap;
    private final LinearLayout mNaviBar;
    private final TextView mTrafficButton;
    private SCTXNaviViewListener mListener;
    private SCTXNaviViewOptions mOptions = new SCTXNaviViewOptions();
    private SCTXNaviViewOptions.NaviAngleMode mAngleMode = mOptions.angleMode;
    private SCTXNaviViewOptions.NaviViewMapMode mMapMode = mOptions.mapMode;
    private int mViewMode;
    DriverRouteManager mRouteManager;

    public SCTXNaviView(Context context) {
        super(context);
        mMap = new AMap(this);
        mNaviBar = new LinearLayout(context);
        mNaviBar.setBackgroundColor(0xE0202830);
        mNaviBar.addView(button("返回", v -> {
            if (mListener == null || !mListener.onNaviBackClick()) {
                changeViewMode(0);
            }
        }));
        FrameLayout roadName = new FrameLayout(context);
        roadName.setId(R.id.road_name_container);
        mNaviBar.addView(roadName, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        mNaviBar.addView(button("全览", v -> {
            if (mRouteManager != null) {
                mRouteManager.zoomToSpan();
            }
            if (mListener != null) {
                mListener.onOverviewButtonClick();
            }
        }));
        mTrafficButton = button("路况", v -> mMap.setTrafficEnabled(!mMap.isTrafficEnabled()));
        mNaviBar.addView(mTrafficButton);
        mNaviBar.addView(button("设置", v -> {
            if (mListener != null) {
                mListener.onNaviSettingClick();
            }
        }));
        addView(mNaviBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateBar();
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 24, 24, 24);
        button.setOnClickListener(listener);
        return button;
    }

    public AMap getMap() {
        return mMap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mMap.onTouchEvent(event);
    }

    public void setSCTXNaviViewListener(SCTXNaviViewListener listener) {
        mListener = listener;
        if (listener != null) {
            listener.onSCTXNaviViewLoaded();
        }
    }

    public int getCurrentViewMode() {
        return mViewMode;
    }

    /** 1 enters navigation, 0 leaves it; false (and code 1 to the listener) when it cannot. */
    public boolean changeViewMode(int mode) {
        if (mode == mViewMode) {
            return true;
        }
        AMapNavi navi = AMapNavi.getInstance(getContext());
        if (mode == 1) {
            if (navi.getNaviPath() == null && mRouteManager != null) {
                mRouteManager.reCalculateRoute();
            }
            mViewMode = 1;
            if (!navi.startNavi(mRouteManager != null ? mRouteManager.mNaviType : AMapNavi.GPSNaviMode)) {
                mViewMode = 0;
                if (mListener != null) {
                    mListener.onViewModeChange(1, mode);
                }
                return false;
            }
            navi.setOnNaviStopListener(() -> changeViewMode(0));
            if (mRouteManager != null && mRouteManager.mCar != null) {
                followCar(mRouteManager.mCar);
            }
        } else if (mode == 0) {
            mViewMode = 0;
            navi.stopNavi();
        } else {
            if (mListener != null) {
                mListener.onViewModeChange(1, mode);
            }
            return false;
        }
        updateBar();
        if (mListener != null) {
            mListener.onViewModeChange(0, mode);
        }
        return true;
    }

    public void setSCTXNaviViewOptions(SCTXNaviViewOptions options) {
        mOptions = options;
        if (mAngleMode != options.angleMode) {
            mAngleMode = options.angleMode;
            if (mListener != null) {
                mListener.onNaviAngleModeChanged(mAngleMode);
            }
        }
        if (mMapMode != options.mapMode) {
            mMapMode = options.mapMode;
            if (mListener != null) {
                mListener.onNaviViewMapModeChanged(mMapMode);
            }
        }
        updateBar();
    }

    void followCar(Location car) {
        if (mViewMode == 1) {
            float bearing = mAngleMode == SCTXNaviViewOptions.NaviAngleMode.CAR_UP_MODE ? car.getBearing() : 0f;
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(car.getLatitude(), car.getLongitude()), NAVI_ZOOM, mMap.getCameraPosition().tilt, bearing)));
        }
    }

    private void updateBar() {
        mNaviBar.setVisibility(mViewMode == 1 && mOptions.showDefaultNaviLayout ? VISIBLE : GONE);
        mTrafficButton.setVisibility(mOptions.showTrafficButton ? VISIBLE : GONE);
    }
}
