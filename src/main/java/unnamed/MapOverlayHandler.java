/*
 * Draws and clears route overlays and toggles the car icon on the map screen, acting only when the
 * relevant activity is a NewMapActivity. previewRoute parses JSON holding pick-up and end
 * positions, optional icons and margins, then passes a timestamped RouteOverlayState to the
 * activity. clearRoute later removes overlays stamped strictly before its own call time.
 * setCarIconVisibility shows or hides the activity's overlay view and does nothing until the SDK
 * map exists. JSON parse errors are printed and otherwise ignored.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.autonavi.business.ajx3.modules.sdk.MapViewOverlay;
import com.autonavi.business.ajx3.utils.AjxFileUtils;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.autonavi.business.wing.AppLifecycleHandler;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.utils.NetworkUtil;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.renvibex.activity.NewMapActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class MapOverlayHandler
  implements PageController
{
  @Override
  public final String getLauncherActivityName()
  {
    return NewMapActivity.class.getName();
  }
  
  @Override
  public final void previewRoute(String json, IAjxContext context)
  {
    // Captured before parsing and stored on the overlay; clearRoute compares against it to decide
    // which overlays are older.
    long now = System.currentTimeMillis();
    Activity topActivity = AppLifecycleHandler.getTopActivity();
    if ((topActivity instanceof NewMapActivity))
    {
      NewMapActivity mapActivity = (NewMapActivity)topActivity;
      LatLng pickUpLatLng = null;
      LatLng endLatLng = null;
      try
      {
        Bitmap pickUpIcon = null;
        Bitmap endIcon = null;
        JSONObject params = new JSONObject(json);
        JSONObject pickUpPos = params.optJSONObject("pickUpPos");
        // A missing pickUpPos leaves pickUpLatLng null, which later prevents any route from being
        // drawn.
        if (pickUpPos != null)
        {
          double lon = pickUpPos.optDouble("lon");
          double lat = pickUpPos.optDouble("lat");
          String icon = pickUpPos.optString("icon");
          // optDouble yields NaN for a missing key and NaN > 0 is false, so absent, zero or
          // negative coordinates are rejected; lon 116.4 and lat 39.9 pass, but lon -73.9 does
          // not.
          if ((lon > 0.0D) && (lat > 0.0D)) {
            pickUpLatLng = new LatLng(lat, lon);
          }
          // optString returns an empty string for a missing key, so the icon stays null and no
          // image is loaded.
          if (!TextUtils.isEmpty(icon)) {
            pickUpIcon = AjxFileUtils.getImage(context, icon);
          }
        }
        JSONObject endPos = params.optJSONObject("endPos");
        if (endPos != null)
        {
          double lon = endPos.optDouble("lon");
          double lat = endPos.optDouble("lat");
          String icon = endPos.optString("icon");
          if ((lat > 0.0D) && (lon > 0.0D)) {
            endLatLng = new LatLng(lat, lon);
          }
          if (!TextUtils.isEmpty(icon)) {
            endIcon = AjxFileUtils.getImage(context, icon);
          }
        }
        // Missing margins default to 0 through optInt.
        int marginLeft = params.optInt("marginLeft");
        int marginTop = params.optInt("marginTop");
        int marginRight = params.optInt("marginRight");
        int marginBottom = params.optInt("marginBottom");
        String isNeedLine = params.optString("isNeedLine");
        // Both points must be valid; otherwise nothing is drawn and no error is reported.
        if ((pickUpLatLng != null) && (endLatLng != null))
        {
          // extra vertical room so the markers are not clipped at the edges
          marginTop += 50;
          marginBottom += 50;
          // The line is requested only when the network is connected and isNeedLine is exactly
          // "1"; margins are converted from standard units to pixels after the 50-unit additions.
          mapActivity.drawRoute(new RouteOverlayState(NetworkUtil.isNetworkConnected() && "1".contentEquals(isNeedLine), now, pickUpLatLng, endLatLng, pickUpIcon, endIcon, DimensionUtils.standardUnitToPixel(marginLeft), DimensionUtils.standardUnitToPixel(marginTop), DimensionUtils.standardUnitToPixel(marginRight), DimensionUtils.standardUnitToPixel(marginBottom)));
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  @Override
  public final IPageContext getPageContext()
  {
    return AMapPageFramework.getPageContext();
  }
  
  @Override
  public final void clearRoute()
  {
    long now = System.currentTimeMillis();
    Activity topActivity = AppLifecycleHandler.getTopActivity();
    if ((topActivity instanceof NewMapActivity))
    {
      Iterator<RouteOverlayState> iterator = ((NewMapActivity)topActivity).routeOverlays.iterator();
      while (iterator.hasNext())
      {
        RouteOverlayState routeOverlayState = iterator.next();
        // Strict comparison keeps overlays stamped in the same millisecond as this call; entries
        // stay in routeOverlays, only their map display is removed.
        if (routeOverlayState.timestamp < now) {
          // A listener takes precedence; the overlay itself is removed only when no listener is
          // attached.
          if (routeOverlayState.listener != null) {
            routeOverlayState.listener.remove();
          } else if (routeOverlayState.overlay != null) {
            routeOverlayState.overlay.removeFromMap();
          }
        }
      }
    }
  }
  
  @Override
  public final boolean isMapActivity(Activity activity)
  {
    return activity instanceof NewMapActivity;
  }
  
  @Override
  public final void setCarIconVisibility(String json)
  {
    if (MapViewOverlay.getInstance().getSDKMap() == null) {
      return;
    }
    // Looks up the activity through DoNotUseTool, unlike previewRoute and clearRoute, which use
    // AppLifecycleHandler's top activity.
    Activity activity = DoNotUseTool.getActivity();
    if ((activity instanceof NewMapActivity))
    {
      NewMapActivity mapActivity = (NewMapActivity)activity;
      try
      {
        JSONObject params = new JSONObject(json);
        // Defaults to visibility 1 (show) and pr 60 when the keys are absent; any visibility other
        // than 1 hides the view.
        int visibility = params.optInt("visibility", 1);
        int pr = params.optInt("pr", 60);
        if (visibility == 1)
        {
          if (mapActivity.overlayView != null) {
            mapActivity.overlayView.show(pr);
          }
        }
        else if (mapActivity.overlayView != null) {
          mapActivity.overlayView.hide();
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
}
