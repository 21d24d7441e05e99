/*
 * Implements the navigation core's observer callbacks by driving an AMap view. It loads drawable
 * textures as PNG bytes with a density scale, passes render-rate requests to the map, and applies
 * camera status either at once or as an animation wrapped in begin and end animation-task calls on
 * the view. It also relays cross-image and interval-segment visibility to a listener. The Context
 * and view passed to the constructor are shared by every callback, and errors are caught and
 * logged or printed, never rethrown.
 */
package com.amap.api.col.eyrie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.core.view.eyrie.EyrieViewChangeListener;
import com.autonavi.ae.maps.CoreMapOperatorStatus;
import com.autonavi.ae.maps.TextureWrapper;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieObserver;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieView;
import com.autonavi.amap.navicore.eyrie.EyrieControl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Eyrie回调实现类
 * 在我们调用EyrieCore层时，需要3D引擎做一些操作（如相机移动，贴纹理，动画控制等），会通过我们实现的回调接口调用到这里。
 */
public class EyrieObserverImpl implements AMapNaviCoreEyrieObserver {
	
	private Context context;
	
	//地图View
	private AMapNaviCoreEyrieView eyrieView;
	
	public EyrieObserverImpl(Context context,AMapNaviCoreEyrieView eyrieView){
		this.context = context;
		this.eyrieView = eyrieView;
	}
	
	//界面更新回调监听器
	private EyrieViewChangeListener viewChangeListener;
	
	/**
	 * 各类View界面控制(例如：路口放大图，电子眼连续播报图，乘车视图图标显示隐藏等)
	 *
	 */
	@Override
	public void setEyrieViewChangeListener(EyrieViewChangeListener changeListener){
		viewChangeListener = changeListener;
	}
	
	/**
	 * 交叉路口大图是否显示
	 */
	private boolean crossImageShown = false;

	/**
	 * 加载指定的贴图
	 */
	@Override
	public TextureWrapper loadTextureData(int textureID, int iconResID) {
		try {
			// The drawable is looked up in the navigation SDK package when ResUtil2.useNaviPackage
			// is set, and otherwise in the host app's package.
			String packageName = ResUtil2.useNaviPackage ? "com.amap.api.navi" : context.getPackageName();

			// 获得原始资源id
			int resID = ResUtil2.getResources().getIdentifier(EyrieControl.mIconResMap.get(iconResID), "drawable", packageName);
			// openRawResource fills this with the resource's own density, which is needed later to
			// compute the scale.
			TypedValue typedValue = new TypedValue();
			/**
			 * 获取Textture数据
			 */
			InputStream in = ResUtil2.getResources().openRawResource(resID, typedValue);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			// The bitmap is re-encoded as PNG, so the texture is handed over as encoded bytes
			// rather than raw pixels; PNG is lossless, so the quality value does not matter.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			byte[] buffer = byteArrayOutputStream.toByteArray();

			// 获取原始图片的dpi
			int originDensity = 0;
			// A default density counts as 160 dpi. DENSITY_NONE leaves originDensity at 0, which
			// forces the scale to 1.
			if (typedValue.density == TypedValue.DENSITY_DEFAULT) {//0，按160处理
				originDensity = DisplayMetrics.DENSITY_DEFAULT;
			} else if (typedValue.density != TypedValue.DENSITY_NONE) {//65535
				originDensity = typedValue.density;
			}

			// 获取目标dpi
			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			// 获得dpi
			int targetDensity = 0;
			// With a 160 dpi resource on a 480 dpi screen, the scale becomes 480 / 160 = 3.0. If
			// either density is unknown, the scale is 1.
			if (dm != null) {
				targetDensity = dm.densityDpi;
			}

			// 得到缩放比例
			float scale = originDensity > 0 && targetDensity > 0 ? (float) targetDensity / originDensity : 1;

			TextureWrapper wrapper = new TextureWrapper();
			wrapper.width = bitmap.getWidth();
			wrapper.height = bitmap.getHeight();
			wrapper.scale = scale;
			wrapper.data = buffer;

			return wrapper;
		} catch (Throwable t) {
			// A missing name mapping, a missing resource or a failed decode all end up here, and
			// the method returns null.
			LogUtil.log("AMapNaviCoreEyrieObserverImpl", new StringBuilder("loadTextureData iconResID = ").append(iconResID).append(", error :").append(t).toString());
		}

		return null;
	}
	
	/**
	 * 设置地图渲染帧率
	 */
	@Override
	public void requireMapRefresh(int mapTimerInterval) {

		LogUtil.log("AMapNaviCoreEyrieObserverImpl", "requireMapRefresh :" + mapTimerInterval);

		if (this.eyrieView != null && this.eyrieView.getMap() != null) {

			// The interval is passed to the map unchanged, and only when both the view and its map
			// exist.
			eyrieView.getMap().setRenderFps(mapTimerInterval);
		}

	}

	/**
	 * 是否删除所有的几何图形（添加的都删除）
	 */
	@Override
	public void removeAllAnimations(boolean animation) {
		// This only logs; no geometry is removed.
		LogUtil.log("AMapNaviCoreEyrieObserverImpl", "removeAllAnimations :" + animation);
	}

	/**
	 * 获取几何图形动画的个数
	 */
	@Override
	public int getAnimCount() {
		// With no geometry animations tracked, the count is always 0.
		return 0;
	}

	/**
	 * 是否在Animation动画
	 */
	@Override
	public boolean isInAnimation() {
		// This always reports that no animation is running.
		return false;
	}

	/**
	 * view 渲染参数
	 */
	@Override
	public void setMapStatus(CoreMapOperatorStatus mapStatus, long animationFrameID) {
		try {
			LogUtil.log("AMapNaviCoreEyrieObserverImpl", "JavaMethod------->setMapStatus mapCenterLon :" + mapStatus.mapCenterLon + " mapCenterLat :" + mapStatus.mapCenterLat
					+ " screenAnchorX :" + mapStatus.screenAnchorX + " screenAnchorY :" + mapStatus.screenAnchorY
					+ " mapAngle :" + mapStatus.mapAngle + " cameraDegree :" + mapStatus.cameraDegree + " mapLevel :" + mapStatus.mapLevel
					+ " duration :" + mapStatus.duration + "\n isMapCenterValid :" + mapStatus.isMapCenterValid + " isMapProjectValid :" + mapStatus.isMapProjectValid
					+ " isMapAngleValid :" + mapStatus.isMapAngleValid + " isCameraDegreeValid :" + mapStatus.isCameraDegreeValid + " isMapLevelValid :" + mapStatus.isMapLevelValid);

			// Camera updates are applied only while the car is locked or the route overview is
			// showing; otherwise the core's status is ignored.
			if (eyrieView == null || (!eyrieView.isCarLocked() && !eyrieView.isRouteOverviewNow()))
				return;

			AMap map = eyrieView.getMap();

			if (mapStatus.isMapProjectValid) {
				// The anchors are fractions of the map size. For example, 0.5 and 0.7 on a
				// 1080x1920 map give the point (540, 1344).
				int x = (int)(eyrieView.getMapWidth() * mapStatus.screenAnchorX);
				int y = (int)(eyrieView.getMapHeight() * mapStatus.screenAnchorY);

				map.setPointToCenter(x, y);
			}

			// 当前参数
			CameraPosition currentCameraPos = map.getCameraPosition();
			final CameraPosition.Builder newCameraBuilder = CameraPosition.builder();

			// The target is set only when the core marks the center as valid.
			if(mapStatus.isMapCenterValid) {
				newCameraBuilder.target(new LatLng(mapStatus.mapCenterLat, mapStatus.mapCenterLon));
			}

			if(mapStatus.isMapAngleValid) {
				newCameraBuilder.bearing(mapStatus.mapAngle);
			}else{
				// Each field the core marks invalid keeps the current camera value, so only valid
				// fields change.
				newCameraBuilder.bearing(currentCameraPos.bearing);
			}

			if(mapStatus.isCameraDegreeValid){
				newCameraBuilder.tilt(mapStatus.cameraDegree);
			}else{
				newCameraBuilder.tilt(currentCameraPos.tilt);
			}

			if(mapStatus.isMapLevelValid) {
				newCameraBuilder.zoom(mapStatus.mapLevel);
			}else{
				newCameraBuilder.zoom(currentCameraPos.zoom);
			}

			if (mapStatus.duration > 0) {
				// The view is told the frame ID before the animation starts, so the core's
				// animation queue waits until a callback ends it.
				eyrieView.beginAnimationTask(animationFrameID);
				map.animateCamera(CameraUpdateFactory
						.newCameraPosition(newCameraBuilder.build()), mapStatus.duration, new AMap.CancelableCallback() {
					private AtomicLong frameId = new AtomicLong(animationFrameID);

					@Override
					public void onFinish() {
						if (!eyrieView.isDestroyed()) {
							// getAndSet(0) hands the real frame ID to the view only once; any
							// later callback passes 0.
							eyrieView.endAnimationTask(frameId.getAndSet(0L));
						}

					}

					@Override
					public void onCancel() {
						if (!eyrieView.isDestroyed()) {
							eyrieView.endAnimationTask(frameId.getAndSet(0L)); // 恢复动画队列
						}
					}
				});
			} else {//执行无动画时刷新
				// A zero or negative duration moves the camera immediately, with no begin or end
				// animation-task calls.
				map.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraBuilder.build()));
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 路口放大图显示和隐藏
	 */
	@Override
	public void showOrHideCrossImage(boolean show) {

		try {

			// The listener is notified only when visibility changes. The state is updated even
			// when no listener is set, so a listener added later will not hear about repeats of
			// the same state.
			if(crossImageShown != show){//update state and safe.
				crossImageShown = show;

				if(viewChangeListener != null)
					viewChangeListener.onShowOrHideCrossImage(show);
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 电子眼区间播报图显示和隐藏
	 */
	@Override
	public void speedViewShowOrHideIntervalSegment(final boolean bShow,float segLength) {

		try {

			// Unlike the cross image, every call is forwarded without filtering repeats.
			if (viewChangeListener != null)
				viewChangeListener.onShowOrHideIntervalSegment(bShow, segLength);

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
