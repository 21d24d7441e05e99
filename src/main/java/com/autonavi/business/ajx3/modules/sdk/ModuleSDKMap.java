/*
 * Exposes the SDK AMap to scripts as the module "ajx.mapView". Scripts can read and change zoom,
 * tilt and centre, convert between screen and map coordinates, fit the view to points parsed from
 * JSON, switch gestures and the scale control, and toggle traffic. The AMap is taken once from
 * MapViewOverlay in the constructor and shared by every method, while event listeners, centring
 * and animateTo are handed to MapViewOverlay itself. Methods marked invokeMode "sync" return their
 * value directly to the script; the others return nothing.
 */
package com.autonavi.business.ajx3.modules.sdk;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.business.sctx.NaviAjxListenerManager;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK地图相关接口
 */
@AjxModule(ModuleSDKMap.MODULE_NAME)
public final class ModuleSDKMap extends AbstractModule {

	public static final String MODULE_NAME = "ajx.mapView";
	/**
	 * Captured once at construction, so if MapViewOverlay later holds a different map, this module
	 * keeps using the one it captured.
	 */
	private AMap mSdkMap;

	public ModuleSDKMap(IAjxContext context) {
		super(context);
		mSdkMap = MapViewOverlay.getInstance().getSDKMap();
	}

	@AjxMethod("addEventListener")
	public final void addEventListener(String events, JsFunctionCallback listener) {
		MapViewOverlay.getInstance().addEventListener(events, listener);
	}

	@AjxMethod("removeEventListener")
	public final void removeEventListener(String events) {
		MapViewOverlay.getInstance().removeEventListener(events);
	}

	/**
	 * 设置地图状态（未实现）
	 *
	 * @param mapKernel
	 * @param state
	 */
	@AjxMethod("setMapState")
	public final void setMapState(int mapKernel, int state) {

	}

	/**
	 * 获得缩放级别
	 *
	 * @param mapKernel 地图类型(固定值）
	 */
	@AjxMethod(value = "getZoomLevel", invokeMode = "sync")
	public final double getZoomLevel(int mapKernel) {
		CameraPosition cameraPosition = mSdkMap.getCameraPosition();
		// Returns the camera zoom; the mapKernel argument is ignored, as in the other methods of
		// this module.
		return cameraPosition.zoom;
	}

	/**
	 * 设置缩放级别
	 *
	 * @param mapKernel 地图类型(固定值）
	 */
	@AjxMethod("setZoomLevel")
	public final void setZoomLevel(int mapKernel, int zoomLevel) {
		// The zoom is taken as an int, so a script can set 15 or 16 but not 15.5, while
		// getZoomLevel can return a fractional value.
		CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
		mSdkMap.moveCamera(cameraUpdate);
	}

	/**
	 * 获得地图倾斜角度
	 *
	 * @param mapKernel 地图类型(固定值）
	 */
	@AjxMethod(value = "getMapAngle", invokeMode = "sync")
	public final double getMapAngle(int mapKernel) {
		CameraPosition cameraPosition = mSdkMap.getCameraPosition();
		// Returns the camera tilt in degrees, which is the value setMapAngle and setCameraDegree
		// write; the bearing is not reported.
		return cameraPosition.tilt;
	}

	/**
	 * 设置地图角度
	 *
	 * @param mapKernel 地图类型(固定值）
	 * @param angle
	 */
	@AjxMethod("setMapAngle")
	public final void setMapAngle(int mapKernel, double angle) {
		// changeTilt alters only the tilt and keeps the current target, zoom and bearing.
		CameraUpdate cameraUpdate = CameraUpdateFactory.changeTilt((float) angle);
		mSdkMap.moveCamera(cameraUpdate);
	}

	/**
	 * 锁定地图视角
	 *
	 * @param mapKernel 地图类型(固定值）
	 */
	@AjxMethod("lockMapCameraDegree")
	public final void lockMapCameraDegree(int mapKernel, int state) {
		// Tilt gestures are enabled when state is 0 (unlocked), as in lockMapAngle.
		mSdkMap.getUiSettings().setTiltGesturesEnabled(state == 0);
	}

	@AjxMethod(value = "setMapCenter", invokeMode = "sync")
	public final void setMapCenter(double longitude, double latitude, double flags, int type, int slevel) {
		// Latitude and longitude are forwarded; flags, type and slevel are not passed on.
		MapViewOverlay.getInstance().setMapCenter(latitude, longitude);
	}

	@AjxMethod(value = "getMapCenter", invokeMode = "sync")
	public final Object[] getMapCenter(int mapKernel) {
		CameraPosition cameraPosition = mSdkMap.getCameraPosition();
		LatLng target = cameraPosition.target;
		// The order is longitude then latitude, matching screenToLonLat and the argument order of
		// setMapCenter and animateTo, although LatLng itself is built latitude first.
		return new Object[] { target.longitude, target.latitude };
	}

	/**
	 * 地图中心点GL坐标相对窗口固定位置偏移（未实现）
	 *
	 * @param mapKernel    地图类型(固定值）
	 * @param screenOffset 坐标
	 * @param fposition    位置
	 */
	@AjxMethod("setMapViewLeftTop")
	public final void setMapViewLeftTop(int mapKernel, int screenOffset, int fposition) {

	}

	/**
	 * 地图中心点在屏幕上的坐标
	 * 
	 * @param mapKernel 地图类型(固定值）
	 * @return leftTop
	 */
	@AjxMethod(value = "getMapViewLeftTop", invokeMode = "sync")
	public final Object[] getMapViewLeftTop(int mapKernel) {
		CameraPosition cameraPosition = mSdkMap.getCameraPosition();
		LatLng target = cameraPosition.target;
		// Projects the camera target through the map's current Projection and returns pixel x then
		// y as ints.
		Point screenPoint = mSdkMap.getProjection().toScreenLocation(target);
		return new Object[] { screenPoint.x, screenPoint.y };
	}

	/**
	 * @描述: 将屏幕坐标转换为经纬度坐标
	 * @参数: @param sx
	 * @参数: @param sy
	 * @返回: Object[]
	 */
	@AjxMethod(value = "screenToLonLat", invokeMode = "sync")
	public final Object[] screenToLonLat(int sx, int sy) {
		// sx and sy are pixel positions in the map view; the result is ordered longitude then
		// latitude, as in getMapCenter.
		LatLng coord = mSdkMap.getProjection().fromScreenLocation(new Point(sx, sy));
		double longitude = coord.longitude;
		double latitude = coord.latitude;
		return new Object[] { longitude, latitude };
	}

	/**
	 * 将地图视野调整到两点所在范围
	 *
	 * @param mapKernel 地图类型(固定值）
	 * @param info      详细信息
	 */
	@AjxMethod("routePreview")
	public final void routePreview(int mapKernel, String info) {
		try {
			// Every key is read with getDouble or getLong, so a missing or non-numeric key throws
			// JSONException; the catch prints it and the camera is left unchanged.
			JSONObject jobject = new JSONObject(info);
			double lat1 = jobject.getDouble("lat1");
			double lon1 = jobject.getDouble("lon1");
			double lat2 = jobject.getDouble("lat2");
			double lon2 = jobject.getDouble("lon2");
			double topOffSet = jobject.getDouble("topOffSet");
			double leftOffSet = jobject.getDouble("leftOffSet");
			double bottomOffSet = jobject.getDouble("bottomOffSet");
			double rightOffSet = jobject.getDouble("rightOffSet");
			double isAnimationValue = jobject.getDouble("isAnimation");
			// Only a value of exactly 1 animates; 0, 2 or 0.5 all give an instant move.
			boolean isAnimation = isAnimationValue == 1;
			long animationTime = jobject.getLong("animationTime");
			// Offsets arrive in the script's standard units, are converted to pixels, and are then
			// truncated by the int cast, so a converted 37.8 becomes 37.
			int paddingLeft = (int) DimensionUtils.standardUnitToPixelPrecise((float)leftOffSet);
			int paddingRight = (int) DimensionUtils.standardUnitToPixelPrecise((float)rightOffSet);
			int paddingTop = (int) DimensionUtils.standardUnitToPixelPrecise((float)topOffSet);
			int paddingBottom = (int) DimensionUtils.standardUnitToPixelPrecise((float)bottomOffSet);
			LatLng start = new LatLng(lat1, lon1);
			LatLng end = new LatLng(lat2, lon2);
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(start);
			builder.include(end);
			// newLatLngBoundsRect takes its paddings in left, right, top, bottom order, which is
			// the order passed here.
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(builder.build(), paddingLeft, paddingRight, paddingTop, paddingBottom);
			if (isAnimation) {
				// animationTime is the duration in milliseconds, and no completion callback is
				// given.
				mSdkMap.animateCamera(cameraUpdate, animationTime, null);
			} else {
				mSdkMap.moveCamera(cameraUpdate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取路况开关状态
	 *
	 * @param mapKernel 地图类型
	 * @return 0:关闭 1：开启
	 */
	@AjxMethod(value = "getTrafficState", invokeMode = "sync")
	public final int getTrafficState(int mapKernel) {
		return mSdkMap.isTrafficEnabled() ? 1 : 0;
	}

	/**
	 * 切换地图上路况显示开关
	 *
	 * @param mapKernel 地图类型(固定值）
	 * @param state     0:关闭 1：开启
	 */
	@AjxMethod("setTrafficState")
	public final void setTrafficState(int mapKernel, int state) {
		// Only exactly 1 turns traffic on; any other value, for example 2, turns it off.
		mSdkMap.setTrafficEnabled(state == 1);
	}

	/**
	 * 设置地图路况回调
	 *
	 * @param callback JS回调函数
	 */
	@AjxMethod("setTrafficStateCallback")
	public final void setTrafficStateCallback(JsFunctionCallback callback) {
		// A null callback is ignored, so any callback registered earlier stays in place.
		if (callback != null) {
			NaviAjxListenerManager.getInstance().setTrafficStateCallback(callback);
		}
	}

	/**
	 * 地图移动动画
	 *
	 * @param mapKernel 地图类型(固定值）
	 */
	@AjxMethod("animateTo")
	public final void animateTo(int mapKernel, double longitude, double latitude) {
		// Hands off to MapViewOverlay with the same longitude-first order that CustomGpsOverlay
		// uses when it recentres.
		MapViewOverlay.getInstance().animateTo(longitude, latitude);
	}

	@AjxMethod(value = "removeAllAnimations")
	public final void removeAllAnimations(int mapKernel) {
		mSdkMap.stopAnimation();
	}

	@AjxMethod(value = "finishAllAnimations")
	public final void finishAllAnimations(int mapKernel) {
		// This is the same call as removeAllAnimations, so the two script names behave identically
		// here.
		mSdkMap.stopAnimation();
	}

	@AjxMethod("setRenderFpsWithTimer")
	public final void setRenderFpsWithTimer(double millis, boolean timeRequester) {

	}

	/**
	 * 设置摄影机角度
	 * @param mapKernel 地图类型(固定值）
	 * @param angle       角度
	 */
	@AjxMethod(value = "setCameraDegree")
	public final void setCameraDegree(int mapKernel, double angle) {
		// This is the same tilt change as setMapAngle; rotation is governed only by the gesture
		// switch in lockMapAngle.
		CameraUpdate cameraUpdate = CameraUpdateFactory.changeTilt((float) angle);
		mSdkMap.moveCamera(cameraUpdate);
	}

	/**
	 * 锁定地图旋转
	 * @param mapKernel 地图类型(固定值）
	 */
	@AjxMethod(value = "lockMapAngle")
	public final void lockMapAngle(int mapKernel, int state) {
		// Rotation gestures stay on only for state 0; any non-zero state locks them.
		mSdkMap.getUiSettings().setRotateGesturesEnabled(state == 0);
	}

	/**
	 * 预览一组位置
	 */
	@AjxMethod(value = "mapPreviewLocations")
	public final void mapPreviewLocations(String params) {
		try {
			JSONObject jobject = new JSONObject(params);
			// The four paddings default to 0 when absent. Only "locations" is required, and a
			// missing array throws JSONException, which is caught below.
			double rightOffSet = jobject.optDouble("right", 0);
			double leftOffSet = jobject.optDouble("left", 0);
			double topOffSet = jobject.optDouble("top", 0);
			double bottomOffSet = jobject.optDouble("bottom", 0);
			int animation = jobject.optInt("animate");
			JSONArray locationsArray = jobject.getJSONArray("locations");
			// An empty array skips the camera update, leaving the view as it is.
			if (locationsArray.length() > 0) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (int i = 0; i < locationsArray.length(); i++) {
					JSONObject location = locationsArray.getJSONObject(i);
					double lon = location.optDouble("lon");
					double lat = location.optDouble("lat");
					builder.include(new LatLng(lat, lon));
				}
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(builder.build(), (int) DimensionUtils.standardUnitToPixelPrecise((float)leftOffSet),
						(int) DimensionUtils.standardUnitToPixelPrecise((float)rightOffSet),
						(int) DimensionUtils.standardUnitToPixelPrecise((float)topOffSet),
						(int) DimensionUtils.standardUnitToPixelPrecise((float)bottomOffSet));
				// The camera is always animated: animate 0 gives a 1 ms animation, which is
				// effectively immediate, and any other value gives 200 ms.
				mSdkMap.animateCamera(cameraUpdate, animation == 0 ? 1 : 200, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否显示比例尺
	 * @param mapKernel 地图类型(固定值）
	 * @param enable      属性值
	 */
	@AjxMethod(value = "setMapShowScale")
	public final void setMapShowScale(int mapKernel, boolean enable) {
		// Passes the flag straight to the SDK UI settings; no separate state is kept in this
		// module.
		mSdkMap.getUiSettings().setScaleControlsEnabled(enable);
	}

}
