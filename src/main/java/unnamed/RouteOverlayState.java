package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.autonavi.business.sctx.DrivingRouteOverlay;
import com.renvibex.activity.NewMapActivity;

/**
 * Mutable state for one drawn route: selection, focus, visibility, icons, endpoints and the left,
 * top, right and bottom values.
 */
public final class RouteOverlayState {

    /**
     * 路线是否被选中
     */
    public boolean isSelected = false;

    /**
     * 是否画起终点连线
     */
    public boolean needLine = false ;

    /**
     * 回调监听
     */
    public NewMapActivity.OverlayListener listener = null;

    /**
     * 路线覆盖物
     */
    public DrivingRouteOverlay overlay = null ;


    /**
     * 是否可见
     */
    public boolean isVisible = false ;

    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 起点图标
     */
    public Bitmap startIcon;

    /**
     * 终点图标
     */
    public Bitmap endIcon;

    /**
     * 起点坐标
     */
    public LatLng startPoint;

    /**
     * 终点坐标
     */
    public LatLng endPoint;

    /**
     * 左位置
     */
    public int left;
    /**
     * 上位置
     */
    public int top;

    /**
     * 右位置
     */
    public int right;

    /**
     * 下位置
     */
    public int bottom ;

    /**
     * 路线覆盖物构造函数
     * @param needLine      是否画起终点连线
     * @param timestamp     创建时间
     * @param startPoint    起点坐标
     * @param endPoint      终点坐标
     * @param startIcon     起点图标
     * @param endIcon       终点图标
     * @param left          左位置
     * @param top           上位置
     * @param right         右位置
     * @param bottom        下位置
     */
    public RouteOverlayState(
            boolean needLine,
            long timestamp,
            @NonNull LatLng startPoint,
            @NonNull LatLng endPoint,
            @Nullable Bitmap startIcon,
            @Nullable Bitmap endIcon,
            int left , int top , int right , int bottom
    ){
        // isSelected, isVisible, listener and overlay are not set here and keep their defaults of
        // false and null until assigned later.
        this.needLine = needLine ;
        this.timestamp = timestamp ;
        this.startIcon = startIcon ;
        this.endIcon   = endIcon ;
        this.startPoint = startPoint ;
        this.endPoint   = endPoint ;
        this.left       = left ;
        this.top        = top ;
        this.right       = right ;
        this.bottom        = bottom ;

    }

}
