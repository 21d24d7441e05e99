/*
 * Static helpers for route display on an AMap map: overlay margins, bitmaps scaled to dp sizes,
 * text labels for route choices, order ids, dp-to-pixel conversion, fitting the camera to two
 * points, and drawing a route polyline parsed from JSON. The methods share no state; those without
 * a Context parameter take the application from AMapAppGlobal.
 */
package com.autonavi.business.sctx;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.common.R;
import com.autonavi.utils.device.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCTXUtil {
    /**
     * RouteOverlayOptions初始化
     */
    public static RouteOverlayOptions createRouteOverlayOptions(Context context, boolean isFullView, int left, int top, int right, int bottom){
        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
        // 22 dp in pixels, e.g. 66 px at density 3.
        routeOverlayOptions.routeLineWidth(dp2px(context,22));
        if (isFullView){
            // Each margin that is zero or negative falls back to a default: full view uses 100,
            // 100, 400, 850 and the other mode 100, 200, 600, 550. Full view with left 0 and
            // bottom 300 gives 100, 100, 400, 300.
            routeOverlayOptions.margin(
                    left <= 0 ? 100 : left,
                            top <= 0 ? 100 : top,
                            right <= 0 ? 400  : right,
                            bottom <= 0 ? 850 : bottom);
        }else {
            routeOverlayOptions.margin(left <= 0 ? 100 : left, top <= 0 ? 200 : top, right <= 0 ? 600 : right, bottom <= 0 ? 550 : bottom);
        }
        return routeOverlayOptions;
    }

    /**
     * 压缩给定的Bitmap图，返回标准尺寸的Bitmap
     * @param id bitmap的资源id
     * @param width 标准的宽
     * @param height 标准的高
     */
    public static Bitmap getStandardSizeBitmap(int id, int width, int height) {

        Application application = AMapAppGlobal.getApplication();
        // decodeResource returns null when the resource is not a bitmap file, such as a vector or
        // shape drawable.
        Bitmap bitmap = BitmapFactory.decodeResource(application.getResources(), id);
        // Width and height are taken as dp; at density 2, 20 x 30 becomes 40 x 60 pixels.
        int widthPixels = DimenUtil.dp2px(application, width);
        int heightPixels = DimenUtil.dp2px(application, height);
        if (null == bitmap) {
            // The drawable is drawn straight into a bitmap already at the target pixel size, so
            // the scaling below keeps that size.
            Drawable drawable = application.getDrawable(id);
            bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, widthPixels, heightPixels);
            drawable.draw(canvas);
        }
        return Bitmap.createScaledBitmap(bitmap, widthPixels, heightPixels,true);
    }

    /**
     * 压缩给定的Bitmap图，返回标准尺寸的Bitmap
     * @param bitmap 原始的Bitmap
     * @param width 标准的宽
     * @param height 标准的高
     */
    public static Bitmap getStandardSizeBitmap(Bitmap bitmap, int width, int height) {
        Application application = AMapAppGlobal.getApplication();
        int widthPixels = DimenUtil.dp2px(application, width);
        int heightPixels = DimenUtil.dp2px(application, height);
        return Bitmap.createScaledBitmap(bitmap, widthPixels, heightPixels,true);
    }


    /**
     * 格式化路线信息
     */
    public static String[] formatRouteInfos(List<NaviPathInfo> routeInfos) {
        String[] routeLabels = null;
        // Null or empty input returns null, not an empty array; otherwise labels keep the list's
        // order.
        if (null != routeInfos && 0 != routeInfos.size()) {
            int size = routeInfos.size();
            routeLabels = new String[size];
            for (int i = 0; i < size; i++) {
                final NaviPathInfo routeInfo = routeInfos.get(i);
                routeLabels[i] = formatRouteInfo(routeInfo);
            }
        }
        return routeLabels;
    }

    /**
     * 格式化一条路线信息
     */
    private static String formatRouteInfo(NaviPathInfo routeInfo) {
        String info = "ID: " + routeInfo.getRouteId();
        // Distance is divided by 1000.0, so 2500 shows as "2.5KM"; the estimated time is divided
        // by 60 for the minute figure.
        String distance =  " | 里程：" + routeInfo.getDistance() / 1000.0 + "KM";
        String time = " | 时长：" + routeInfo.getEstimatedTime() / 60 +" 分";
        info += distance + time;
        return info;
    }

    /**
     * 生成一个订单号
     */
    public static String generateOrderId(){
        return "P" + System.currentTimeMillis();
    }

    /** dp2px 转换方法 */
    public static int dp2px(Context context, int dp) {
        int px = dp;

        // Zero short-circuits, a null context returns dp unchanged, and if the lookup throws, the
        // unconverted dp is returned. The float result is truncated, so 1 dp at density 1.5 gives
        // 1.
        if (dp == 0) {
            return 0;
        }
        if (context == null) {
            return dp;
        }

        try {
            px = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

    /**
     * 路线全览
     */
    public static void routePreview(AMap map, LatLng startLatLng, LatLng endLatLng, int leftWidth, int aboveHeight, int rightWidth, int underHeight) {
        // Returns without moving the camera if the map or either point is null.
        if(map==null||startLatLng==null||endLatLng==null){
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startLatLng);
        builder.include(endLatLng);
        // The caller's order left, above, right, under is rearranged into the left, right, top,
        // bottom order that newLatLngBoundsRect takes; the camera animates for 200 ms with no
        // completion callback.
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), leftWidth, rightWidth, aboveHeight, underHeight), 200L,
                null);
    }

    public static Polyline showRouteLine(AMap map, String lineStr) {
        if(map!=null&&!TextUtils.isEmpty(lineStr)){
            try {
                List<LatLng> latLngList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(lineStr);
                // A missing "type" counts as 1, which picks the green texture; any other value
                // picks the other texture.
                int lineType = jsonObject.optInt("type",1);
                // points2D 依次为经度、纬度
                JSONArray jsonArray = jsonObject.getJSONArray("points2D");
                if(jsonArray!=null){
                    // Values are read in [lng, lat] pairs and an odd trailing value is ignored.
                    // For [116.3, 39.9, 116.4, 40.0] this yields LatLng(39.9, 116.3) and
                    // LatLng(40.0, 116.4).
                    int length = jsonArray.length()/2;
                    for(int i = 0;i<length;i++){
                        LatLng latLng = new LatLng(jsonArray.getDouble(i*2+1),jsonArray.getDouble(i*2));
                        latLngList.add(latLng);
                    }
                    BitmapDescriptor texture;
                    if(lineType == 1){
                        texture = BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_lbs_custtexture_green);
                    }else {
                        texture = BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_lbs_pass_custtexture);
                    }
                    PolylineOptions polylineOptions = new PolylineOptions()
                            .zIndex(2f)
                            .width(30 * 2)
                            .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                            .setCustomTexture(texture)
                            .addAll(latLngList);
                    // Returns the polyline added to the map; every path that does not reach here
                    // returns null.
                    return map.addPolyline(polylineOptions);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
