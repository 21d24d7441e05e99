/* Stand-in for the map SDK's map object. It keeps the camera, the objects drawn on it, the
   UI-settings flags and the listeners. Camera updates apply at once and call the camera listeners
   (onCameraChange, then onCameraChangeFinish). The map view hands its touch events to onTouchEvent,
   which turns them into gestures: tap (marker click, single tap), long press, scroll (pans the
   camera), fling and double tap (zooms in by one level, reported halfway and at the end). */
package com.amap.api.maps;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    private static final float MAX_TILT = 60f;

    private final View view;
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private final List<Object> objects = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private boolean trafficEnabled;
    private AMapGestureListener gestureListener;
    private final List<OnMapTouchListener> touchListeners = new CopyOnWriteArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();
    private GestureDetector detector;
    private boolean scrolled;

    /** The view whose size the map fills; its size is read at each use (1080x1920 until laid out). */
    public AMap(View view) {
        this.view = view;
    }

    int width() {
        int w = view == null ? 0 : view.getWidth();
        return w > 0 ? w : 1080;
    }

    int height() {
        int h = view == null ? 0 : view.getHeight();
        return h > 0 ? h : 1920;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Only the flag changes in this stub, while the SDK also shows its traffic layer on the map.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /** Nothing is rendered here, so the frame rate has no effect. */
    public void setRenderFps(int fps) {
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition p = update.step.apply(camera, width(), height());
        if (Double.isNaN(p.target.latitude + p.target.longitude + p.zoom + p.tilt + p.bearing)) {
            return;
        }
        setCamera(new CameraPosition(p.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom)),
                Math.max(0f, Math.min(MAX_TILT, p.tilt)), p.bearing % 360f), true);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * Here onFinish runs before this method returns and onCancel is never called, unlike the SDK,
     * where onFinish follows the end of the animation.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Animations end at once here, so the duration only names the caller's wish. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /** Camera animations complete when they start, so none is left to stop. */
    public void stopAnimation() {
    }

    private void setCamera(CameraPosition p, boolean finish) {
        if (p != null) {
            camera = p;
            for (OnCameraChangeListener l : cameraListeners) {
                l.onCameraChange(p);
            }
        }
        if (finish) {
            for (OnCameraChangeListener l : cameraListeners) {
                l.onCameraChangeFinish(camera);
            }
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, objects);
        objects.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, objects);
        objects.add(line);
        return line;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, objects);
        objects.add(polygon);
        return polygon;
    }

    public HeatMapLayer addHeatMapLayer(HeatMapLayerOptions options) {
        HeatMapLayer layer = new HeatMapLayer(options, objects, this);
        objects.add(layer);
        return layer;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // Every marker counts in this stub, unlike the SDK, where this gives only the markers
        // within the visible area of the map.
        return ofType(Marker.class);
    }

    public List<Polyline> getPolylines() {
        return ofType(Polyline.class);
    }

    public List<Polygon> getPolygons() {
        return ofType(Polygon.class);
    }

    private <T> List<T> ofType(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object o : objects) {
            if (type.isInstance(o)) {
                result.add(type.cast(o));
            }
        }
        return result;
    }

    public void clear() {
        for (Object o : objects) {
            if (o instanceof Marker) {
                ((Marker) o).remove();
            } else if (o instanceof Polyline) {
                ((Polyline) o).remove();
            } else if (o instanceof Polygon) {
                ((Polygon) o).remove();
            } else if (o instanceof HeatMapLayer) {
                ((HeatMapLayer) o).destroy();
            }
        }
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    public void addOnMapTouchListener(OnMapTouchListener listener) {
        touchListeners.add(listener);
    }

    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.add(listener);
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.add(listener);
    }

    /** Entry point for the map view: one touch event of the view, in view coordinates. */
    public boolean onTouchEvent(MotionEvent event) {
        for (OnMapTouchListener l : touchListeners) {
            l.onTouch(event);
        }
        if (detector == null) {
            detector = new GestureDetector(view == null ? null : view.getContext(), new Gestures());
        }
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (gestureListener != null) {
                gestureListener.onUp(event.getX(), event.getY());
            }
            if (scrolled) {
                scrolled = false;
                setCamera(null, true);
            }
            if (gestureListener != null) {
                gestureListener.onMapStable();
            }
        }
        return true;
    }

    /** The top-most visible clickable marker whose icon covers the screen point, or null. */
    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Marker m : getMapScreenMarkers()) {
            if (!m.isVisible() || !m.isClickable() || (hit != null && hit.getZIndex() > m.getZIndex())) {
                continue;
            }
            BitmapDescriptor icon = m.getIcons().isEmpty() ? null : m.getIcons().get(0);
            int w = icon == null ? 0 : icon.getBitmap().getWidth();
            int h = icon == null ? 0 : icon.getBitmap().getHeight();
            Point p = projection.toScreenLocation(m.getPosition());
            float left = p.x - m.getAnchorU() * w;
            float top = p.y - m.getAnchorV() * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                hit = m;
            }
        }
        return hit;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (gestureListener != null) {
                gestureListener.onDown(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Marker marker = markerAt(e.getX(), e.getY());
            if (marker != null) {
                for (OnMarkerClickListener l : markerClickListeners) {
                    if (l.onMarkerClick(marker)) {
                        break;
                    }
                }
            }
            if (gestureListener != null) {
                gestureListener.onSingleTap(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (gestureListener != null) {
                gestureListener.onLongPress(e.getX(), e.getY());
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            if (gestureListener != null) {
                gestureListener.onScroll(dx, dy);
            }
            CameraPosition c = camera;
            LatLng target = getProjection().fromScreenLocation(
                    new Point(Math.round(width() / 2f + dx), Math.round(height() / 2f + dy)));
            scrolled = true;
            setCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing), false);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            if (gestureListener != null) {
                gestureListener.onFling(vx, vy);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (gestureListener != null) {
                gestureListener.onDoubleTap(e.getX(), e.getY());
            }
            CameraPosition c = camera;
            setCamera(new CameraPosition(c.target, Math.min(MAX_ZOOM, c.zoom + 0.5f), c.tilt, c.bearing), false);
            moveCamera(CameraUpdateFactory.zoomTo(c.zoom + 1));
            return true;
        }
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
