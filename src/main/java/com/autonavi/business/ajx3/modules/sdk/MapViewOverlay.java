/*
 * Bridges a script layer to an AMap SDK map: scripts create paints, point items,
 * point/line/polygon overlays and a heat map by JSON string and get back integer ids. Gesture,
 * touch, marker and camera listeners registered in initMap turn map activity into JSON event
 * strings for the callbacks registered per event name. The camera listeners keep a baseline camera
 * position from the first change of a motion, compare the final position against it, and reset it
 * at each finish. The mInMapAnimation flag marks motions started from code so that they raise no
 * gesture events. initMap must run before any method that reads mMapHolder.
 */
package com.autonavi.business.ajx3.modules.sdk;

import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatMapItem;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.WeightedLatLng;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MapHolder;

/**
 * Process-wide singleton; all state below is shared by every caller of getInstance.
 */
public class MapViewOverlay {

    private static final String EVENT_ONLONGPRESS = "onLongPress";

    private static final String EVENT_ONSINGLETAPUP = "onSingleTapUp";

    private static final String EVENT_ONPOINTOVERLAYCLICK = "onPointOverlayClick";

    private static final String EVENT_ONMAPTOUCHEVENT = "onMapTouchEvent";
    private static final String EVENT_ONMAPLEVELCHANGE = "onMapLevelChange";
    private static final String EVENT_ONMOTIONFINISHED = "onMotionFinished";
    private static final String EVENT_ONMAPANIMATIONFINISHED = "onMapAnimationFinished";
    private static final String EVENT_ONLINEOVERLAYCLICK = "onLineOverlayClick";
    private static final String EVENT_ONENGINEACTIONGESTURE = "onEngineActionGesture";

    /**
     * Paint holders keyed by the id paintCreate returns; line overlays and point items receive
     * this same cache to look paints up. The LruCache holds at most 100 entries.
     */
    private LruCache<Integer, PaintHolder> mPaintCache = new LruCache<>(100);
    private int mPaintIdx = 0;

    /**
     * Callbacks per event name; each list keeps a callback at most once.
     */
    private Map<String, List<JsFunctionCallback>> mEventListenerMap = new HashMap<>();
    /**
     * Zoom ranges keyed by overlay id, applied to the matching overlays at every camera finish.
     */
    private Map<Integer, Range> mOverlayZoomVisibleMap = new HashMap<>();


    private Map<Integer, PointOverlay> mPointOverlayMap = new ConcurrentHashMap<>();
    /**
     * Point items are indexed here independently of the point overlay they are added to, so
     * position, angle and animation calls can reach an item by id alone.
     */
    private Map<Integer, PointItem> mPointItemMap = new ConcurrentHashMap<>();

    private Map<Integer, LineOverlay> mLineOverlayMap = new ConcurrentHashMap<>();
    private Map<Integer, PolygonOverlay> mPolygonOverlayMap = new ConcurrentHashMap<>();
    /**
     * One counter shared by point items, point overlays, line overlays and polygon overlays, so an
     * id names at most one object across all kinds; findOverlay depends on this single id space.
     */
    private int mOverlayIdx = 0;

    private MapHolder mMapHolder;

    private static MapViewOverlay sInstance;

    /**
     * True while a camera change started from code (animateTo, setMapCenter) is running; cleared
     * by any touch or by the next camera finish.
     */
    public boolean mInMapAnimation;
    /**
     * Set once the target first moves during a motion so the move-start gesture event fires only
     * once per motion.
     */
    private boolean mIsMoveStart = false;
    /**
     * Baseline camera taken from the first onCameraChange of a motion and cleared at each finish;
     * null means no motion is being tracked.
     */
    private CameraPosition mCameraPositionAnimStart;
    /**
     * Set by a fling and read at finish to report an inertia animation.
     */
    private boolean mIsFling;

    private MapViewOverlay() {

    }

    public static MapViewOverlay getInstance() {
        // Double-checked lazy creation: the outer check skips locking once the instance exists,
        // the inner one stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (MapViewOverlay.class) {
                if (sInstance == null) {
                    sInstance = new MapViewOverlay();
                }
            }
        }
        return sInstance;
    }

    public AMap getSDKMap() {
        // Requires initMap to have stored a holder; before that mMapHolder is null.
        return mMapHolder.map;
    }

    public synchronized void clear() {
        // Synchronized reset to the state of a new instance: paint and overlay ids restart at 1
        // afterwards.
        mPaintCache.evictAll();
        mPaintIdx = 0;
        mEventListenerMap.clear();
        mOverlayZoomVisibleMap.clear();
        // Overlays are destroyed while the maps still hold them; clearing the maps first would
        // drop the references without removing the overlays from the map.
        clearAllOverlay();
        mPointOverlayMap.clear();
        mPointItemMap.clear();
        mLineOverlayMap.clear();
        mPolygonOverlayMap.clear();
        mOverlayIdx = 0;
    }

    //以下是内部接口
    public void initMap(MapHolder map) {
        // A null holder is ignored and the previous holder, if any, stays in use.
        if (map == null) {
            return;
        }
        mMapHolder = map;
        //手势 event
        AMapGestureListener gestureListener = new AMapGestureListener() {
            @Override
            public void onDoubleTap(float x, float y) {

            }

            // Reports the tap's screen coordinates as given by the SDK, as {"eventName":...,
            // "params":{"engineId":1,"x":...,"y":...}}.
            @Override
            public void onSingleTap(float x, float y) {
                List<JsFunctionCallback> eventList =
                        mEventListenerMap.get(EVENT_ONSINGLETAPUP);
                if (eventList != null) {
                    for (JsFunctionCallback callback : eventList) {
                        callback.callback(getEventJsonStrPos(x, y, EVENT_ONSINGLETAPUP));
                    }
                }
            }

            @Override
            public void onFling(float velocityX, float velocityY) {
                // Only remembered here; turns a plain move into animation type 2 at the next
                // camera finish.
                mIsFling = true;
            }

            @Override
            public void onScroll(float distanceX, float distanceY) {

            }

            @Override
            public void onLongPress(float x, float y) {
                List<JsFunctionCallback> eventList =
                        mEventListenerMap.get(EVENT_ONLONGPRESS);
                if (eventList != null) {
                    for (JsFunctionCallback callback : eventList) {
                        callback.callback(getEventJsonStrPos(x, y, EVENT_ONLONGPRESS));
                    }
                }
            }

            @Override
            public void onDown(float x, float y) {

            }

            @Override
            public void onUp(float x, float y) {

            }

            @Override
            public void onMapStable() {

            }
        };
        mMapHolder.map.setAMapGestureListener(gestureListener);

        //touch event
        AMap.OnMapTouchListener touchListener = new AMap.OnMapTouchListener() {
            // Any touch marks the motion as user-driven, so a gesture that interrupts a
            // programmatic move is classified at finish, and setMapCenter stops waiting.
            @Override
            public void onTouch(MotionEvent motionEvent) {
                mInMapAnimation = false;
            }
        };
        mMapHolder.map.addOnMapTouchListener(touchListener);

        //marker click event
        AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                List<JsFunctionCallback> eventList =
                        mEventListenerMap.get(EVENT_ONPOINTOVERLAYCLICK);
                if (eventList != null) {
                    for (JsFunctionCallback callback : eventList) {
                        // The marker's geographic position is converted to the current screen
                        // point, so listeners get pixel coordinates of the marker rather than of
                        // the touch.
                        Projection projection = mMapHolder.map.getProjection();
                        Point point = projection.toScreenLocation(marker.getPosition());
                        callback.callback(getEventJsonStrPos(point.x, point.y,
                                EVENT_ONPOINTOVERLAYCLICK));
                    }
                }
                // Returning true consumes the click for every marker, whether or not any listener
                // is registered.
                return true;
            }
        };
        mMapHolder.map.addOnMarkerClickListener(markerClickListener);

        //camera event
        AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
            // The first change of a motion only records the baseline; later changes re-check
            // marker covering when zoom, bearing or tilt differ from that baseline, since a pure
            // pan does not enter this branch.
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (mCameraPositionAnimStart == null) {
                    mCameraPositionAnimStart = cameraPosition;
                } else if (mCameraPositionAnimStart.zoom != cameraPosition.zoom ||
                        mCameraPositionAnimStart.bearing != cameraPosition.bearing ||
                        mCameraPositionAnimStart.tilt != cameraPosition.tilt) {
                    setMarkersVisible(cameraPosition.target);
                }
                // Only user-driven motions that have not yet reported a start are considered;
                // mIsMoveStart then blocks further start events until onCameraChangeFinish resets
                // it.
                if (!mIsMoveStart && !mInMapAnimation) {
                    if (!mCameraPositionAnimStart.target.equals(cameraPosition.target)) {
                        mIsMoveStart = true;
                        List<JsFunctionCallback> eventList =
                                mEventListenerMap.get(EVENT_ONENGINEACTIONGESTURE);
                        if (eventList != null) {
                            for (JsFunctionCallback callback : eventList) {
                                // gesture type 3 (move), state 1 (start)
                                callback.callback(getEventJsonStrGesture(
                                        3, 1,
                                        EVENT_ONENGINEACTIONGESTURE));
                            }
                        }
                    }
                }
            }

            // Runs in a fixed order: zoom visibility, marker covering, then either a silent reset
            // for programmatic motions or classification of the user motion into events.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (mOverlayZoomVisibleMap != null) {
                    for (Integer id : mOverlayZoomVisibleMap.keySet()) {
                        IOverlay overlay = findOverlay(id);
                        if (overlay != null) {
                            Range range = mOverlayZoomVisibleMap.get(id);
                            // Uses the map's current zoom rather than the parameter; an overlay
                            // whose id is in the range map but not found by findOverlay is
                            // skipped.
                            if (range.inRange(mMapHolder.map.getCameraPosition().zoom)) {
                                overlay.show();
                            } else {
                                overlay.hide();
                            }
                        }
                    }
                }

                // A finish without a change before it (no baseline) leaves the markers as they are.
                if (mCameraPositionAnimStart != null && (mCameraPositionAnimStart.zoom != cameraPosition.zoom ||
                        mCameraPositionAnimStart.bearing != cameraPosition.bearing ||
                        mCameraPositionAnimStart.tilt != cameraPosition.tilt)) {
                    setMarkersVisible(cameraPosition.target);
                }

                // Reset before the early return so the next motion can report a start in both
                // paths.
                mIsMoveStart = false;
                // Programmatic motion: baseline and fling state are cleared and no gesture,
                // motion, animation or level events are sent.
                if (mInMapAnimation) {
                    mInMapAnimation = false;
                    mCameraPositionAnimStart = null;
                    mIsFling = false;
                    return;
                }

                // Without a baseline (a finish with no preceding change) nothing is classified and
                // the state below is left as is.
                if (mCameraPositionAnimStart != null) {
                    boolean zoomIn = false;
                    boolean zoomOut = false;
                    boolean moveChange = false;
                    boolean angleChange = false;
                    boolean tiltChange = false;
                    if (mCameraPositionAnimStart.zoom < cameraPosition.zoom) {
                        zoomIn = true;
                    } else if (mCameraPositionAnimStart.zoom > cameraPosition.zoom) {
                        zoomOut = true;
                    }
                    if (!mCameraPositionAnimStart.target.equals(cameraPosition.target)) {
                        moveChange = true;
                    }
                    if (mCameraPositionAnimStart.bearing != cameraPosition.bearing) {
                        angleChange = true;
                    }
                    if (mCameraPositionAnimStart.tilt != cameraPosition.tilt) {
                        tiltChange = true;
                    }
                    // gesture types: 1 zoom in, 2 zoom out, 3 move, 5 rotate, 6 tilt
                    int gestureType = 0;
                    // animation types: 1 move, 2 inertia, 4 zoom, 8 rotate and zoom
                    int animationType = 0;
                    // Zoom outranks move, move outranks rotation, rotation outranks tilt, so one
                    // gesture type is reported even when several properties changed. Example:
                    // baseline zoom 12, bearing 0; final zoom 13, bearing 30, target moved gives
                    // gestureType 1 and animationType 8.
                    if (zoomIn) {
                        gestureType = 1;
                    } else if (zoomOut) {
                        gestureType = 2;
                    } else if (moveChange) {
                        gestureType = 3;
                    } else if (angleChange) {
                        gestureType = 5;
                    } else if (tiltChange) {
                        gestureType = 6;
                    }
                    // Every branch assigns a non-zero value, so animationType is never 0 after
                    // this chain and the animation-finished event is sent on every classified
                    // finish, including one where nothing changed (gestureType 0, animationType
                    // 1).
                    if ((zoomOut || zoomIn) && angleChange) {
                        animationType = 8;
                    } else if (zoomOut || zoomIn) {
                        animationType = 4;
                    } else if (mIsFling) {
                        animationType = 2;
                    } else {
                        animationType = 1;
                    }
                    if (gestureType != 0 || animationType != 0) {
                        if (gestureType != 0) {
                            List<JsFunctionCallback> eventList =
                                    mEventListenerMap.get(EVENT_ONENGINEACTIONGESTURE);
                            if (eventList != null) {
                                for (JsFunctionCallback callback : eventList) {
                                    // gesture state 3 (end)
                                    callback.callback(getEventJsonStrGesture(gestureType, 3,
                                            EVENT_ONENGINEACTIONGESTURE));
                                }
                            }
                        }
                        // Sent whenever the target moved, even when zoom took priority as the
                        // gesture type.
                        if (moveChange) {
                            List<JsFunctionCallback> eventList =
                                    mEventListenerMap.get(EVENT_ONMOTIONFINISHED);
                            if (eventList != null) {
                                for (JsFunctionCallback callback : eventList) {
                                    callback.callback(getEventJsonStrMotion(
                                            EVENT_ONMOTIONFINISHED));
                                }
                            }
                        }
                        if (animationType != 0) {
                            List<JsFunctionCallback> eventList =
                                    mEventListenerMap.get(EVENT_ONMAPANIMATIONFINISHED);
                            if (eventList != null) {
                                for (JsFunctionCallback callback : eventList) {
                                    callback.callback(getEventJsonStrAnim(animationType,
                                            EVENT_ONMAPANIMATIONFINISHED));
                                }
                            }
                        }
                        // The level event carries zoomIn as 1 or 0; with the example above it
                        // sends zoomIn 1.
                        if (zoomIn || zoomOut) {
                            List<JsFunctionCallback> eventList =
                                    mEventListenerMap.get(EVENT_ONMAPLEVELCHANGE);
                            if (eventList != null) {
                                for (JsFunctionCallback callback : eventList) {
                                    callback.callback(getEventJsonStrLevel(zoomIn,
                                            EVENT_ONMAPLEVELCHANGE));
                                }
                            }
                        }
                    }
                    // Clearing the baseline makes the next onCameraChange start a fresh motion.
                    mCameraPositionAnimStart = null;
                    mIsFling = false;
                }
            }
        };
        mMapHolder.map.addOnCameraChangeListener(cameraChangeListener);
    }

    //event
    public void addEventListener(String eventName, JsFunctionCallback callback) {
        // The list is created lazily on the first listener for a name; duplicates are detected
        // with contains, that is by equals.
        List<JsFunctionCallback> eventList = mEventListenerMap.get(eventName);
        if (eventList == null) {
            eventList = new ArrayList<>();
            mEventListenerMap.put(eventName, eventList);
        }
        if (!eventList.contains(callback)) {
            eventList.add(callback);
        }
    }

    public void removeEventListener(String eventName) {
        // Drops every callback for the name at once; there is no way to remove a single callback.
        List<JsFunctionCallback> eventList = mEventListenerMap.get(eventName);
        if (eventList != null) {
            eventList.clear();
            mEventListenerMap.remove(eventName);
        }
    }

    private void setMarkersVisible(LatLng target) {
        // Asks each point overlay to re-evaluate covering against the given camera target.
        for (PointOverlay pointOverlay : mPointOverlayMap.values()) {
            pointOverlay.checkCovered(target);
        }
    }

    /**
     * Each event builder wraps its fields in "params" next to "eventName" and returns the JSON
     * text; a JSONException is printed and whatever was already put is still serialized.
     */
    private Object getEventJsonStrLevel(boolean zoomIn, String eventName) {
        JSONObject eventJson = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("engineId", 1);
            paramsJson.put("zoomIn", zoomIn ? 1 : 0);
            eventJson.put("params", paramsJson);
            eventJson.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson.toString();
    }

    private Object getEventJsonStrAnim(int animationType, String eventName) {
        JSONObject eventJson = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("engineId", 1);
            paramsJson.put("animaitonId", -1);
            paramsJson.put("animationType", animationType);
            paramsJson.put("anmChangeContent", -1);
            eventJson.put("params", paramsJson);
            eventJson.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson.toString();
    }

    private Object getEventJsonStrMotion(String eventName) {
        JSONObject eventJson = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("engineId", 1);
            paramsJson.put("motion", 1);
            eventJson.put("params", paramsJson);
            eventJson.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson.toString();
    }

    private Object getEventJsonStrGesture(int gestureType, int gestureState, String eventName) {
        JSONObject eventJson = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("engineId", 1);
            paramsJson.put("gestureType", gestureType);
            paramsJson.put("gestureState", gestureState);
            paramsJson.put("hasInertia", 0);
            eventJson.put("params", paramsJson);
            eventJson.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson.toString();
    }

    /**
     * Lookup order: point overlays by own id, then items inside each point overlay, line overlays
     * by own id, lines inside each line overlay, and finally polygon overlays by own id only.
     * Returns null when nothing matches.
     */
    public IOverlay findOverlay(int id) {
        IOverlay result = mPointOverlayMap.get(id);
        if (result == null) {
            for (PointOverlay overlay : mPointOverlayMap.values()) {
                result = overlay.findOverlay(id);
                if (result != null) {
                    break;
                }
            }
        }
        if (result == null) {
            result = mLineOverlayMap.get(id);
        }
        if (result == null) {
            for (LineOverlay overlay : mLineOverlayMap.values()) {
                result = overlay.findOverlay(id);
                if (result != null) {
                    break;
                }
            }
        }
        if (result == null) {
            result = mPolygonOverlayMap.get(id);
        }
        return result;
    }

    private void clearAllOverlay() {
        for (PointOverlay overlay : mPointOverlayMap.values()) {
            overlay.destroy();
        }
        for (LineOverlay overlay : mLineOverlayMap.values()) {
            overlay.destroy();
        }
        for (PolygonOverlay overlay : mPolygonOverlayMap.values()) {
            overlay.destroy();
        }
    }

    private Object getEventJsonStrPos(float x, float y, String name) {
        JSONObject eventJson = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("engineId", 1);
            paramsJson.put("x", x);
            paramsJson.put("y", y);
            eventJson.put("params", paramsJson);
            eventJson.put("eventName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson.toString();
    }


    //样式Paint接口
    public int paintCreate(IAjxContext context, String name, double density, String root, String paintJsonStr) {
        // The index is advanced before decoding, so a failed decode still consumes an id and
        // returns -1 without caching the holder.
        mPaintIdx++;
        // The holder receives whether density is exactly 1.0, not the density value itself.
        PaintHolder holder = new PaintHolder(name, density == 1.0, mPaintIdx);
        if (holder.decodeJsonStr(paintJsonStr)) {
            mPaintCache.put(mPaintIdx, holder);
        } else {
            return -1;
        }
        // A non-empty root that does not contain "png" is treated as a node id and a snapshot of
        // that node is attached to the already cached holder.
        if (!TextUtils.isEmpty(root) && !root.contains("png")) {
            holder.setUseNodeSnapshot(context, context.getJsContext().snapShotFromNodeID(root));
        }
        return mPaintIdx;
    }

    public void paintDestroy(int paintIdx) {
        // Frees the holder before removing it; unknown or evicted ids do nothing.
        PaintHolder holder = mPaintCache.get(paintIdx);
        if (holder != null) {
            holder.free();
            mPaintCache.remove(paintIdx);
        }
    }

    //地图动画接口 非同步接口
    public void animateTo(double x, double y) {
        // Marks the move as programmatic so the camera listeners skip gesture events for it. Note
        // the argument order: x becomes longitude and y latitude.
        mInMapAnimation = true;
        mMapHolder.map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(y, x)), null);
    }

    public void setMapCenter(double latitude, double longitude) {
        double lat = mMapHolder.map.getCameraPosition().target.latitude;
        double lon = mMapHolder.map.getCameraPosition().target.longitude;
        // A target within 1e-6 degrees in both latitude and longitude counts as the current
        // center, and no move or wait happens.
        if (Math.abs(lat - latitude) < 1e-6 && Math.abs(lon - longitude) < 1e-6) {
            return;
        }
        mInMapAnimation = true;
        mMapHolder.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        int tryCount = 0;
        // Blocks the calling thread, polling every 5 ms up to 20 times (about 100 ms) for
        // onCameraChangeFinish or a touch to clear the flag.
        while (tryCount < 20) {
            try {
                Thread.sleep(5);
                if (!mInMapAnimation) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            tryCount++;
        }
        //超过一段时间还没有回来，就不等了
        mInMapAnimation = false;
    }

    //pointItem接口
    public int pointItemCreate(String pointItemParam) {
        // Shares the overlay counter, so a failed decode still uses up an id and -1 is returned
        // without storing the item.
        mOverlayIdx++;
        PointItem pointItem = new PointItem(mMapHolder.map, mOverlayIdx, mPaintCache);
        if (pointItem.decodeJsonStr(pointItemParam)) {
            mPointItemMap.put(mOverlayIdx, pointItem);
            return mOverlayIdx;
        } else {
            return -1;
        }
    }

    public void pointItemDestroy(int id) {
        // Stops at the first point overlay that reports it held the item; the item is dropped from
        // the index even when no overlay held it.
        for (PointOverlay pointOverlay : mPointOverlayMap.values()) {
            if (pointOverlay.destroyPointItem(id)) {
                break;
            }
        }
        mPointItemMap.remove(id);
    }


    public void pointItemHide(int overlayId, int id, int hiddenFlag) {
        PointOverlay pointOverlay = mPointOverlayMap.get(overlayId);
        if (pointOverlay != null) {
            // Only a hiddenFlag of 0 makes the item visible; any other value hides it. Unknown
            // overlay ids are ignored.
            pointOverlay.setPointItemVisible(id, hiddenFlag == 0);
        }
    }

    public void pointItemUpdate(int overlayId, int id, String pointItemInfo) {
        PointOverlay pointOverlay = mPointOverlayMap.get(overlayId);
        if (pointOverlay != null) {
            pointOverlay.updatePointItem(id, pointItemInfo);
        }
    }

    public void pointItemSetPosition(int id, double lon, double lat, double height,
                                     int gpsInvalid) {
        PointItem pointItem = mPointItemMap.get(id);
        if (pointItem != null) {
            // Works on the item index directly, so the item need not belong to any overlay.
            pointItem.setPosition(lon, lat, height);
        }
    }

    public Object[] pointItemGetPosition(int id, int mode) {
        PointItem pointItem = mPointItemMap.get(id);
        if (pointItem != null) {
            // Returns the first two entries of the item's position as boxed values, or null for an
            // unknown id.
            double[] pos = pointItem.getPosition();
            return new Object[]{pos[0], pos[1]};
        }
        return null;
    }

    public void pointItemSetAngle(int id, double angle) {
        PointItem pointItem = mPointItemMap.get(id);
        if (pointItem != null) {
            pointItem.setAngle(angle);
        }
    }

    public double pointItemGetAngle(int id) {
        PointItem pointItem = mPointItemMap.get(id);
        if (pointItem != null) {
            return pointItem.getAngle();
        }
        // -1 stands for an unknown id, so callers cannot tell it apart from an item whose angle is
        // -1.
        return -1;
    }

    //pointOverlay部分

    public int pointCreate(String pointParam) {
        // The overlay is stored and its id returned without checking any decode result.
        mOverlayIdx++;
        PointOverlay pointOverlay = new PointOverlay(mMapHolder.map, mOverlayIdx);
        pointOverlay.decodeJsonStr(pointParam);
        mPointOverlayMap.put(mOverlayIdx, pointOverlay);
        return mOverlayIdx;
    }

    public void pointDestroy(int id) {
        // Removed from the map first; item ids are read before destroy so they can still be
        // dropped from the item index afterwards.
        PointOverlay pointOverlay = mPointOverlayMap.get(id);
        if (pointOverlay != null) {
            mPointOverlayMap.remove(id);
            List<Integer> itemIds = pointOverlay.getAllPointItemId();
            pointOverlay.destroy();
            for (int i : itemIds) {
                mPointItemMap.remove(i);
            }
        }
    }


    public void pointAddItem(int id, int itemId) {
        // Both the overlay id and the item id must be known; otherwise the call does nothing.
        PointOverlay pointOverlay = mPointOverlayMap.get(id);
        if (pointOverlay != null) {
            PointItem pointItem = mPointItemMap.get(itemId);
            if (pointItem != null) {
                pointOverlay.addPointItem(pointItem);
            }
        }
    }

    public void pointAddItems(int id, int[] itemIds) {
        PointOverlay pointOverlay = mPointOverlayMap.get(id);
        if (pointOverlay != null) {
            // Unknown item ids are skipped one by one; the rest are still added.
            for (int itemId : itemIds) {
                PointItem pointItem = mPointItemMap.get(itemId);
                if (pointItem != null) {
                    pointOverlay.addPointItem(pointItem);
                }
            }
        }
    }

    public void pointItemAddSmoothMoveAnimation(int id, double startLat, double startLng, double endLat, double endLng, int time) {
        PointItem pointItem = mPointItemMap.get(id);
        if (pointItem != null) {
            // Forwarded as given; time is passed on unchanged to the item.
            pointItem.startMoveAnimation(startLat, startLng, endLat, endLng, time);
        }
    }

    public void pointItemAddRotateAnimation(int id, double startAngle, double endAngle, int duration, int count) {
        PointItem pointItem = mPointItemMap.get(id);
        if (pointItem != null) {
            pointItem.startRotateAnimation(startAngle, endAngle, duration, count);
        }
    }

    public void pointRemoveItem(int id, int itemId) {
        PointOverlay pointOverlay = mPointOverlayMap.get(id);
        if (pointOverlay != null) {
            // Unknown overlay ids are ignored; handling of an unknown item id is up to the
            // overlay.
            pointOverlay.removePointItem(itemId);
        }
    }

    public void pointRemoveItems(int id, int[] itemIds) {
        PointOverlay pointOverlay = mPointOverlayMap.get(id);
        if (pointOverlay != null) {
            for (int itemId : itemIds) {
                pointOverlay.removePointItem(itemId);
            }
        }
    }

    public void pointHighlight(int id, int itemId, String highlightParam) {
        PointOverlay pointOverlay = mPointOverlayMap.get(id);
        if (pointOverlay != null) {
            try {
                // Each of phih, phnh and phbh falls back to -1 when absent; malformed JSON is
                // printed and the highlight is skipped.
                JSONObject jsonObject = new JSONObject(highlightParam);
                pointOverlay.highLightPointItem(itemId, jsonObject.optInt("phih", -1),
                        jsonObject.optInt("phnh", -1), jsonObject.optInt("phbh", -1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void pointUnHighlight(int id, int itemId, String unHighlightParam) {
        PointOverlay pointOverlay = mPointOverlayMap.get(id);
        if (pointOverlay != null) {
            pointOverlay.unHighlightPointItem(itemId);
        }
    }

    public int pointGetHighlightedItem(int id) {
        PointOverlay pointOverlay = mPointOverlayMap.get(id);
        if (pointOverlay != null) {
            // -1 for an unknown overlay id.
            return pointOverlay.getHighLightItem();
        }
        return -1;
    }

    //line部分

    public int lineCreate(String lineParam) {
        mOverlayIdx++;
        // Unlike point overlays, line overlays get the paint cache to look up their styles.
        LineOverlay lineOverlay = new LineOverlay(mMapHolder.map, mOverlayIdx, mPaintCache);
        if (lineOverlay.decodeJsonStr(lineParam)) {
            // A decoded line is shown at once and only then registered; a failed decode returns -1
            // and the line is not stored.
            lineOverlay.show();
            mLineOverlayMap.put(mOverlayIdx, lineOverlay);
        } else {
            return -1;
        }
        return mOverlayIdx;
    }

    public void lineDestroy(int id) {
        LineOverlay lineOverlay = mLineOverlayMap.get(id);
        if (lineOverlay != null) {
            lineOverlay.destroy();
            mLineOverlayMap.remove(id);
        }
    }

    public void lineRemoveItem(int id, int itemId) {
        LineOverlay lineOverlay = mLineOverlayMap.get(id);
        if (lineOverlay != null) {
            lineOverlay.removeLineItem(itemId);
        }
    }

    public Object[] getlineBound(int id) {
        LineOverlay lineOverlay = mLineOverlayMap.get(id);
        if (lineOverlay != null) {
            // Returns the first two entries of the line's bounds, or null for an unknown line id.
            double[] bounds = lineOverlay.getLineBound();
            return new Object[]{bounds[0], bounds[1]};
        }
        return null;
    }

    //polygon部分
    public int polygonCreate(String polygonParam) {
        mOverlayIdx++;
        PolygonOverlay polygonOverlay = new PolygonOverlay(mMapHolder.map, mOverlayIdx);
        // Shown and registered whatever the decode does, so a polygon id is always returned.
        polygonOverlay.decodeJsonStr(polygonParam);
        polygonOverlay.show();
        mPolygonOverlayMap.put(mOverlayIdx, polygonOverlay);
        return mOverlayIdx;

    }

    public void polygonDestroy(int id) {
        PolygonOverlay polygonOverlay = mPolygonOverlayMap.get(id);
        if (polygonOverlay != null) {
            polygonOverlay.destroy();
            mPolygonOverlayMap.remove(id);
        }
    }


    public void overlayMaxDisplayLevel(int id, double level) {
        // Creates or updates the range for the id; overlays are shown or hidden by it only at the
        // next camera finish.
        if (mOverlayZoomVisibleMap == null) {
            mOverlayZoomVisibleMap = new HashMap<>();
        }
        Range range = mOverlayZoomVisibleMap.get(id);
        if (range == null) {
            // A new range gets Double.MIN_VALUE as its lower bound until overlayMinDisplayLevel
            // sets one.
            range = new Range(Double.MIN_VALUE, level);
            mOverlayZoomVisibleMap.put(id, range);
        } else {
            range.max = level;
        }
    }

    public void overlayMinDisplayLevel(int id, double level) {
        if (mOverlayZoomVisibleMap == null) {
            mOverlayZoomVisibleMap = new HashMap<>();
        }
        Range range = mOverlayZoomVisibleMap.get(id);
        if (range == null) {
            // A new range gets Double.MAX_VALUE as its upper bound until overlayMaxDisplayLevel
            // sets one.
            range = new Range(level, Double.MAX_VALUE);
            mOverlayZoomVisibleMap.put(id, range);
        } else {
            range.min = level;
        }
    }

    //热力图接口 内部实现
    private HeatMapLayer mHeatMapLayer;

    /**
     * Parses the whole JSON first; any JSONException leaves options null, so the current heat
     * layer is kept unchanged.
     */
    public void addHeatmap(String params) {
        HeatMapLayerOptions options = null;
        try {
            JSONObject jo = new JSONObject(params);
            JSONArray weightData = jo.getJSONArray("weight_data");
            List<WeightedLatLng> list = new ArrayList<>();
            for (int i = 0; i < weightData.length(); i++) {
                JSONObject jsonObject = weightData.getJSONObject(i);
                // Missing latitude or longitude yield NaN through optDouble, and a missing count
                // yields weight 0.
                WeightedLatLng weightedLatLng = new WeightedLatLng(new LatLng(jsonObject.optDouble("latitude"),
                        jsonObject.optDouble("longitude"))
                        , jsonObject.optInt("count"));
                list.add(weightedLatLng);
            }
            int maxIntensity = jo.optInt("max_intensity", -1);
            JSONArray colorArray = jo.getJSONArray("colors");
            int[] colors = new int[colorArray.length()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = Color.parseColor(colorArray.getString(i));
            }
            float[] startPoints = new float[colors.length];
            JSONArray startPointArray = jo.optJSONArray("start_points");
            // Start points are used only when their count matches the color count; otherwise they
            // are spread evenly as i/n, so 4 colors give 0, 0.25, 0.5 and 0.75.
            if (startPointArray != null && startPointArray.length() == startPoints.length) {
                for (int i = 0; i < startPoints.length; i++) {
                    startPoints[i] = (float) startPointArray.getDouble(i);
                }
            } else {
                for (int i = 0; i < startPoints.length; i++) {
                    startPoints[i] = i * 1.f / startPoints.length;
                }
            }

            // Defaults: size 200, gap 0, type 2, opacity 0.85; -1 for max_intensity, min_zoom or
            // max_zoom means the option is not set and the SDK default applies.
            int pxSize = jo.optInt("size", 200);
            int gap = jo.optInt("gap", 0);
            int minZoom = jo.optInt("min_zoom", -1);
            int maxZoom = jo.optInt("max_zoom", -1);
            int heatType = jo.optInt("type", 2);
            float opacity = (float) jo.optDouble("opacity", 0.85);
            options = new HeatMapLayerOptions();
            options.weightedData(list);
            if (maxIntensity != -1) {
                options.maxIntensity(maxIntensity);
            }
            options.gradient(new Gradient(colors, startPoints));
            options.size(pxSize);
            options.gap(gap);
            if (minZoom != -1) {
                options.minZoom(minZoom);
            }
            if (maxZoom != -1) {
                options.maxZoom(maxZoom);
            }
            options.opacity(opacity);
            options.type(heatType);
            options.zIndex(1f);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (options != null) {
            // The previous layer is destroyed only when it reports visible; the field is then
            // replaced by the new layer either way.
            if (mHeatMapLayer != null && mHeatMapLayer.isVisible()) {
                mHeatMapLayer.destroy();
            }
            mHeatMapLayer = mMapHolder.map.addHeatMapLayer(options);
        }

    }

    public String getHeatmapValue(String params) {
        try {
            // Latitude and longitude are required; a missing one throws and the method returns the
            // empty string below instead of a count object.
            JSONObject jo = new JSONObject(params);
            double latitude = jo.getDouble("latitude");
            double longitude = jo.getDouble("longitude");
            JSONObject res = new JSONObject();
            int count = 0;
            if (mHeatMapLayer != null) {
                HeatMapItem item = mHeatMapLayer.getHeatMapItem(new LatLng(latitude, longitude));
                if (item != null) {
                    // Intensity is truncated to int, so 3.7 is reported as 3; with no layer or no
                    // item at the point the count stays 0.
                    count = (int) item.getIntensity();
                }
            }
            res.put("count", count);
            return res.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";

    }

    public void removeHeatmap() {
        // Destroys the layer and nulls the field so getHeatmapValue reports 0 and addHeatmap
        // starts fresh.
        if (mHeatMapLayer != null) {
            mHeatMapLayer.destroy();
            mHeatMapLayer = null;
        }
    }

    /**
     * Holds at most one callback; setting replaces the previous one and clearing sets it to null.
     */
    private OnLatLngCallback mOnLatLngCallback;

    public void setOnLatLngCallback(OnLatLngCallback callback) {
        mOnLatLngCallback = callback;
    }

    public void clearOnLatLngCallback() {
        mOnLatLngCallback = null;
    }

    public interface OnLatLngCallback {
        void callback(LatLng latLng);
    }
}
