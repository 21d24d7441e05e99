/*
 * Keeps one location marker on an AMap and hands it to a SensorEventHelper, whose listener stays
 * registered while the marker is shown. show and locateAndShowCarIcon create the marker when it is
 * missing or removed, make it visible, set its z-order and register the helper. hide and onPause
 * unregister the helper, onResume registers it again, and onDestroy tears down both the helper and
 * the marker. As a LocationCallback the class moves an existing marker on each update but never
 * creates one, and a private routine recentres the map through MapViewOverlay once enough time and
 * distance have passed.
 */
package com.autonavi.business.ajx3.modules.sdk;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.ae.route.model.GeoPoint;
import com.autonavi.business.sctx.SCTXUtil;
import com.autonavi.foundation.location.LocationCallback;
import com.autonavi.foundation.location.LocationSDK;
import com.autonavi.foundation.utils.MapUtil;
import com.autonavi.minimap.common.R;

public class CustomGpsOverlay implements LocationCallback {

	public static final String LOCATION_MARKER_FLAG = "mylocation";
	private AMap aMap;
	private Marker mLocMarker;
	private SensorEventHelper mSensorHelper;
	private Location mLastCallbackLocation = null;
	/**
	 * Set from SystemClock.elapsedRealtime() after each recentre, so the 3000 ms gap is measured
	 * on the monotonic clock and not on wall time.
	 */
	private long mLastCallbackTimeStamp = -1;//上次定位回调的时间戳

	public CustomGpsOverlay(Context context, AMap map) {
		aMap = map;
		mSensorHelper = new SensorEventHelper(context);
	}

	public void onResume() {
		if (mSensorHelper != null) {
			mSensorHelper.registerSensorListener();
		}
	}

	public void onPause() {
		if (mSensorHelper != null) {
			mSensorHelper.unRegisterSensorListener();
		}
	}

	public void onDestroy() {
		// Unregistered and nulled before the marker is destroyed, so the null checks in the other
		// methods skip the helper after destroy.
		if (mSensorHelper != null) {
			mSensorHelper.unRegisterSensorListener();
		}
		mSensorHelper = null;
		if (mLocMarker != null) {
			mLocMarker.destroy();
			mLocMarker = null;
		}
	}

	private Marker addMarker(LatLng point) {
		MarkerOptions options = new MarkerOptions();
		// The icon is scaled to 48x48 through SCTXUtil and anchored at (0.5, 0.5), which puts the
		// icon's centre on the coordinate.
		options.icon(BitmapDescriptorFactory.fromBitmap(SCTXUtil.getStandardSizeBitmap(R.drawable.navi_map_gps_locked, 48, 48)));
		options.anchor(0.5f, 0.5f);
		options.position(point);
		Marker marker = aMap.addMarker(options);
		marker.setTitle(LOCATION_MARKER_FLAG);
		return marker;
	}

	public void show(int zIndex) {
		// 首先重新定义自车位置
		Location location = LocationSDK.getInstance().getLatestLocation(true);
		// A marker that has been removed from the map is rebuilt, not made visible again.
		if (mLocMarker == null || mLocMarker.isRemoved()) {
			mLocMarker = addMarker(new LatLng(location.getLatitude(), location.getLongitude()));
		} else if (!mLocMarker.isVisible()) {
			mLocMarker.setVisible(true);
		}
		// The z-index is applied on every call, including when the marker already existed, so a
		// caller can restack it by calling show again.
		mLocMarker.setZIndex(zIndex);
		if (mSensorHelper != null) {
			mSensorHelper.setCurrentMarker(mLocMarker);
			mSensorHelper.registerSensorListener();
		}
	}

	public void hide() {
		if (mLocMarker != null) {
			mLocMarker.setVisible(false);
		}
		if (mSensorHelper != null) {
			mSensorHelper.unRegisterSensorListener();
		}
	}

	@Override
	public void onOriginalLocationChanged(AMapLocation location) {
		//do nothing
	}

	@Override
	public void onLocationChanged(Location location) {
		// Updates only move a marker that already exists; any update that arrives before show or
		// locateAndShowCarIcon has created the marker is dropped.
		if (location != null) {
			LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
			if (mLocMarker != null) {
				mLocMarker.setPosition(latlng);
			}
		}
	}

	public Marker getLocMarker() {
		return mLocMarker;
	}

	/**
	 * 一次定位并在地图上显示小车
	 */
	public boolean locateAndShowCarIcon(AMap aMap) {
		Location originalLocation = LocationSDK.getInstance().getOriginalLocation();
		boolean located;
		// When LocationSDK has no original location yet, the method returns false and leaves both
		// the camera and the marker untouched.
		if (originalLocation == null) {
			located = false;
		} else {
			LocationSDK.getInstance().clearInitialLocationCallback();
			CameraPosition cameraPosition = new CameraPosition(
					new LatLng(originalLocation.getLatitude(),
							originalLocation.getLongitude()), aMap.getMaxZoomLevel() * 0.8f, 0, 0);
			CameraUpdate cameraUpdate = CameraUpdateFactory
					.newCameraPosition(cameraPosition);
			aMap.moveCamera(cameraUpdate);

			if (mLocMarker == null || mLocMarker.isRemoved()) {
				mLocMarker = addMarker(new LatLng(originalLocation.getLatitude(), originalLocation.getLongitude()));
			}

			mLocMarker.setVisible(true);
			// The z-order is fixed at 60 here, unlike show, which takes it from the caller.
			mLocMarker.setZIndex(60);

			if (mSensorHelper != null) {
				mSensorHelper.setCurrentMarker(mLocMarker);
				mSensorHelper.registerSensorListener();
			}
			located = true;
		}
		return located;
	}

	/**
	 * 如果距离上次时间不少于3s，且偏移距离不少于3米，指定自车点居中
	 * @param location
	 */
	private void onLocationChangedInner(Location location) {
		long timeDiff = SystemClock.elapsedRealtime() - mLastCallbackTimeStamp;
		// Both the elapsed time and the distance must pass. For example, 3500 ms later and 5 apart
		// animates the map, but 3500 ms and 2 apart does not, and the stored point and time then
		// stay unchanged. GeoPoint takes longitude first.
		if (timeDiff >= 3000 && MapUtil.getDistance(new GeoPoint(mLastCallbackLocation.getLongitude(), mLastCallbackLocation.getLatitude()),
				new GeoPoint(location.getLongitude(), location.getLatitude())) >= 3) {
			MapViewOverlay.getInstance().animateTo(location.getLongitude(), location.getLatitude());
			// Both values are stored only after a recentre, so drift is measured from the last
			// centred point, not from the last callback.
			mLastCallbackLocation = location;
			mLastCallbackTimeStamp = SystemClock.elapsedRealtime();
		}
	}
}
