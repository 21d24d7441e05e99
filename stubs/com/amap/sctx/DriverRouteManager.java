/* Stand-in for the driver-route SDK: one order's route on the map of a SCTXNaviView. It keeps the
   order (property, pickup, end, way points, SDK state 1 pickup, 2 waiting, 3 in service,
   4 complete), draws car, start, end and way point markers and the route line, and locates the car
   from Android's GPS provider (the driver position upload interval is kept: there is no server to
   upload to). Each state change, order
   or way point change and recalculation calculates the route on the navigation engine: car ->
   way points -> pickup in state 1, car -> way points -> end in state 3, pickup -> way points -> end
   while waiting when asked, none otherwise. The callback hears the calculation, the route status
   (route length and time, what is left from the car: straight-line metres, seconds at 30 km/h) at
   each fix, and way point, pickup and destination reached within the fence radius. */
package com.amap.sctx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.trace.SCTXTraceLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the SDK, this stub keeps no link to a server: the route line, markers, arrival checks and
 * route status all come from this device's GPS fixes and the local navigation engine, so the
 * interval and history points are only stored.
 */
public class DriverRouteManager {
    private static final double SPEED = 30 / 3.6;

    private final Context mContext;
    private final SCTXNaviView mView;
    private final AMap mMap;
    private final RouteOverlayOptions mOptions;
    private final LocationManager mLocationManager;
    private final LocationListener mLocationListener = this::onCarLocation;
    private DriverRouteCallback mCallback;
    private AMap.InfoWindowAdapter mInfoWindowAdapter;
    private OrderProperty mOrderProperty;
    private LatLng mPickUp;
    private LatLng mEnd;
    private final List<WayPointInfo> mWayPoints = new ArrayList<>();
    private final List<Marker> mWayPointMarkers = new ArrayList<>();
    private List<SCTXTraceLocation> mHistoryPoints;
    private Marker mCarMarker;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private Polyline mRouteLine;
    private int mOrderState;
    private int mWaitingRouteMode;
    private boolean mArrivedPickUp;
    private boolean mArrivedEnd;
    private int mFenceRadius = 50;
    private int mUploadInterval = 5000;
    private boolean mMultipleRouteNaviMode;
    private boolean mAutoZoomToSpan;
    private int mAutoZoomInterval;
    private long mLastAutoZoom;
    private int[] mLineMargin;
    private int mRouteId;
    private double mRouteLength;
    int mNaviType = AMapNavi.GPSNaviMode;
    Location mCar;

    public DriverRouteManager(Context context, SCTXNaviView view, RouteOverlayOptions options) {
        mContext = context;
        mView = view;
        mMap = view.getMap();
        mOptions = options != null ? options : new RouteOverlayOptions();
        mLineMargin = new int[]{mOptions.getMarginLeft(), mOptions.getMarginRight(), mOptions.getMarginTop(), mOptions.getMarginBottom()};
        view.mRouteManager = this;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                mCar = last;
                mCarMarker = mMap.addMarker(new MarkerOptions().position(latLng(last)).icon(dot(0xFF1E88E5)).anchor(0.5f, 0.5f));
            }
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void setDriverRouteCallback(DriverRouteCallback callback) {
        mCallback = callback;
    }

    /**
     * The adapter is only stored here and is never set on any marker, where the SDK uses it for
     * the info windows of its markers.
     */
    public void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setMultipleRouteNaviMode(boolean enable) {
        mMultipleRouteNaviMode = enable;
    }

    public void setNaviType(int naviType) {
        mNaviType = naviType;
    }

    public void setDriverPositionUploadInterval(int millis) {
        mUploadInterval = millis;
    }

    public void setDestinationFenceRadius(int metres) {
        mFenceRadius = metres;
    }

    public void setAutoZoomToSpanEnable(boolean enable) {
        mAutoZoomToSpan = enable;
    }

    public void setAutoZoomToSpanInterval(int millis) {
        mAutoZoomInterval = millis;
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        mLineMargin = new int[]{left, right, top, bottom};
    }

    public void setHistoryPoints(List<SCTXTraceLocation> points) {
        mHistoryPoints = new ArrayList<>(points);
    }

    public Marker getCarMarker() {
        return mCarMarker;
    }

    public Marker getStartPointMarker() {
        return mStartMarker;
    }

    public Marker getEndPointMarker() {
        return mEndMarker;
    }

    public void setOrderProperty(OrderProperty property) throws AMapException {
        if (property == null) {
            throw new AMapException("no order property");
        }
        mOrderProperty = property;
    }

    /** A new pickup or end recalculates the route and ends the navigation on the old one. */
    public void setOrderProperty(OrderProperty property, Poi start, Poi end, List<WayPointInfo> wayPoints) throws AMapException {
        setOrderProperty(property);
        mPickUp = start == null ? null : start.getCoordinate();
        mEnd = end == null ? null : end.getCoordinate();
        mStartMarker = place(mStartMarker, mPickUp, dot(0xFF43A047));
        mEndMarker = place(mEndMarker, mEnd, mOptions.endPointIcon != null ? mOptions.endPointIcon : dot(0xFFE53935));
        if (wayPoints != null) {
            setWayPoints(wayPoints);
        } else if (mOrderState != 0) {
            calculate();
        }
        if (mView.getCurrentViewMode() == 1) {
            mView.changeViewMode(0);
        }
    }

    private Marker place(Marker marker, LatLng position, BitmapDescriptor icon) {
        if (position == null) {
            if (marker != null) {
                marker.remove();
            }
            return null;
        }
        if (marker == null) {
            return mMap.addMarker(new MarkerOptions().position(position).icon(icon).anchor(0.5f, 0.5f));
        }
        marker.setPosition(position);
        return marker;
    }

    public void setWayPoints(List<WayPointInfo> wayPoints) {
        mWayPoints.clear();
        if (wayPoints != null) {
            mWayPoints.addAll(wayPoints);
        }
        for (Marker marker : mWayPointMarkers) {
            marker.remove();
        }
        mWayPointMarkers.clear();
        for (WayPointInfo point : mWayPoints) {
            Marker marker = mMap.addMarker(new MarkerOptions().position(point.getPosition()).icon(dot(0xFFFB8C00)).anchor(0.5f, 0.5f));
            marker.setVisible(mOptions.wayPointVisible);
            mWayPointMarkers.add(marker);
        }
        if (mOrderState != 0) {
            calculate();
        }
    }

    public void setOrderState(int state) {
        mOrderState = state;
        mArrivedPickUp = false;
        mArrivedEnd = false;
        calculate();
    }

    /** While waiting, a mode other than 0 shows the route from pickup to end. */
    public void showRouteWhileWaitingPassenger(int mode) {
        mWaitingRouteMode = mode;
        if (mOrderState == 2) {
            calculate();
        }
    }

    public void reCalculateRoute() {
        calculate();
    }

    private void calculate() {
        LatLng from;
        LatLng to;
        if (mOrderState == 1 || mOrderState == 3) {
            from = mCar == null ? null : latLng(mCar);
            to = mOrderState == 1 ? mPickUp : mEnd;
        } else if (mOrderState == 2 && mWaitingRouteMode != 0) {
            from = mPickUp;
            to = mEnd;
        } else {
            removeRouteLine();
            return;
        }
        List<NaviLatLng> way = new ArrayList<>();
        for (WayPointInfo point : mWayPoints) {
            way.add(naviLatLng(point.getPosition()));
        }
        if (to == null && !way.isEmpty()) {
            to = new LatLng(way.get(way.size() - 1).getLatitude(), way.get(way.size() - 1).getLongitude());
            way.remove(way.size() - 1);
        }
        AMapNavi navi = AMapNavi.getInstance(mContext);
        removeRouteLine();
        List<NaviLatLng> start = from == null ? Collections.emptyList() : Collections.singletonList(naviLatLng(from));
        List<NaviLatLng> end = to == null ? Collections.emptyList() : Collections.singletonList(naviLatLng(to));
        if (!navi.calculateDriveRoute(start, end, way)) {
            if (mCallback != null) {
                mCallback.onCalculateRouteFailure();
                mCallback.onError(1001, "route not calculated: no car position or target");
            }
            return;
        }
        List<LatLng> points = new ArrayList<>();
        mRouteLength = 0;
        for (NaviLatLng p : navi.getNaviPath().getCoordList()) {
            LatLng point = new LatLng(p.getLatitude(), p.getLongitude());
            if (!points.isEmpty()) {
                mRouteLength += distance(points.get(points.size() - 1), point);
            }
            points.add(point);
        }
        mRouteLine = mMap.addPolyline(new PolylineOptions().addAll(points).width(mOptions.routeLineWidth)
                .color(0xFF2F80ED).zIndex(51));
        int routeId = ++mRouteId;
        if (mCallback != null) {
            mCallback.onCalculateRouteSuccess(new int[]{routeId});
            if (mMultipleRouteNaviMode) {
                // In multiple-route mode this stub always offers a list with just the one
                // calculated route and ignores the callback's boolean answer, where the SDK offers
                // several candidate routes for the driver to choose from.
                mCallback.onSelectRoute(Collections.singletonList(
                        new NaviPathInfo(routeId, (int) mRouteLength, (long) (mRouteLength / SPEED))));
            }
        }
        reportStatus();
    }

    private void removeRouteLine() {
        if (mRouteLine != null) {
            mRouteLine.remove();
            mRouteLine = null;
        }
    }

    private void onCarLocation(Location location) {
        mCar = location;
        LatLng car = latLng(location);
        if (mCarMarker == null || mCarMarker.isRemoved()) {
            mCarMarker = mMap.addMarker(new MarkerOptions().position(car).icon(dot(0xFF1E88E5)).anchor(0.5f, 0.5f));
        } else {
            mCarMarker.setPosition(car);
        }
        mCarMarker.setRotateAngle(location.getBearing());
        AMapNavi.getInstance(mContext).setExtraGPSData(1, location);
        if (mOrderState == 1 || mOrderState == 3) {
            while (!mWayPoints.isEmpty() && distance(car, mWayPoints.get(0).getPosition()) <= mFenceRadius) {
                WayPointInfo point = mWayPoints.remove(0);
                mWayPointMarkers.remove(0).remove();
                if (mCallback != null) {
                    mCallback.onArriveWayPoint(point);
                }
            }
            if (mOrderState == 1 && !mArrivedPickUp && mPickUp != null && distance(car, mPickUp) <= mFenceRadius) {
                mArrivedPickUp = true;
                if (mCallback != null) {
                    mCallback.onArrivePickUpPosition();
                }
            }
            if (mOrderState == 3 && !mArrivedEnd && mEnd != null && distance(car, mEnd) <= mFenceRadius) {
                mArrivedEnd = true;
                if (mCallback != null) {
                    mCallback.onArriveDestination();
                }
            }
        }
        if (mRouteLine != null) {
            reportStatus();
        }
        if (mView.getCurrentViewMode() == 1) {
            mView.followCar(location);
        } else if (mAutoZoomToSpan && SystemClock.elapsedRealtime() - mLastAutoZoom >= mAutoZoomInterval) {
            mLastAutoZoom = SystemClock.elapsedRealtime();
            zoomToSpan();
        }
    }

    private void reportStatus() {
        if (mCallback == null) {
            return;
        }
        LatLng from = mCar != null && mOrderState != 2 ? latLng(mCar) : mPickUp;
        List<LatLng> rest = new ArrayList<>();
        for (WayPointInfo point : mWayPoints) {
            rest.add(point.getPosition());
        }
        LatLng target = mOrderState == 1 ? mPickUp : mEnd;
        if (target != null) {
            rest.add(target);
        }
        double remaining = 0;
        for (LatLng point : rest) {
            remaining += from == null ? 0 : distance(from, point);
            from = point;
        }
        mCallback.onRouteStatusChange((float) mRouteLength, (long) (mRouteLength / SPEED), (float) remaining, (long) (remaining / SPEED));
    }

    /** Frames the car and the order's points with the navigation line margins. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        List<Marker> markers = new ArrayList<>(mWayPointMarkers);
        Collections.addAll(markers, mCarMarker, mStartMarker, mEndMarker);
        for (Marker marker : markers) {
            if (marker != null && !marker.isRemoved()) {
                builder.include(marker.getPosition());
                any = true;
            }
        }
        if (any) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), mLineMargin[0], mLineMargin[1], mLineMargin[2], mLineMargin[3]));
        }
    }

    public void destroy() {
        mLocationManager.removeUpdates(mLocationListener);
        for (Marker marker : mWayPointMarkers) {
            marker.remove();
        }
        mWayPointMarkers.clear();
        for (Marker marker : new Marker[]{mCarMarker, mStartMarker, mEndMarker}) {
            if (marker != null) {
                marker.remove();
            }
        }
        removeRouteLine();
        mCallback = null;
        if (mView.mRouteManager == this) {
            mView.mRouteManager = null;
        }
    }

    private static LatLng latLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    private static NaviLatLng naviLatLng(LatLng point) {
        return new NaviLatLng(point.latitude, point.longitude);
    }

    private static double distance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }

    private static BitmapDescriptor dot(int color) {
        Bitmap bitmap = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(18, 18, 16, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /** Navigation settings; the navigation view applies its own, so these are kept only. */
    public static class NaviParams {
        private boolean needCalculateRoute;
        private boolean multipleRouteNaviMode;
        private boolean trafficEnable;
        private boolean useInnerVoice;
        private boolean showExitNaviDialog;
        private boolean showRouteStrategyPreferenceView;

        public void setNeedCalculateRoute(boolean need) {
            needCalculateRoute = need;
        }

        public void setMultipleRouteNaviMode(boolean enable) {
            multipleRouteNaviMode = enable;
        }

        public void setTrafficEnable(boolean enable) {
            trafficEnable = enable;
        }

        public void setUseInnerVoice(boolean use) {
            useInnerVoice = use;
        }

        public void setShowExitNaviDialog(boolean show) {
            showExitNaviDialog = show;
        }

        public void setShowRouteStrategyPreferenceView(boolean show) {
            showRouteStrategyPreferenceView = show;
        }
    }

    public interface DriverRouteCallback {
        void onRouteStatusChange(float distance, long time, float remainingDistance, long estimatedTime);

        void onArriveWayPoint(WayPointInfo wayPoint);

        void onArrivePickUpPosition();

        void onArriveDestination();

        void onCalculateRouteFailure();

        boolean onSelectRoute(List<NaviPathInfo> routes);

        void onError(int errorCode, String message);

        void onCalculateRouteSuccess(int[] routeIds);
    }
}
