/*
 * Builds the map screen in onCreate. The navi view goes beneath the other children of the map
 * layout, and a MapHolder around it is handed to MapViewOverlay. A GPS overlay on that map is
 * registered for location updates. Then the page framework is attached to the page container and
 * opens the AJX home page. Intents, at creation and later through onNewIntent, go to solveSchema,
 * which may open a further page. Lifecycle calls are passed on to the GPS overlay and the page
 * framework. mCustomViews tracks the one view held in each slot.
 */
package com.renvibex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.IAjxActivity;
import com.autonavi.business.ajx3.modules.sdk.CustomGpsOverlay;
import com.autonavi.business.ajx3.modules.sdk.MapViewOverlay;
import com.autonavi.business.map.core.MapHostActivity;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.autonavi.business.pages.navigation.PageBackScheme;
import com.autonavi.business.sctx.DrivingRouteOverlay;
import com.autonavi.foundation.common.PageBundle;
import com.autonavi.foundation.location.LocationSDK;
import com.autonavi.foundation.utils.LocalRes;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.auidebugger.QrCodePage;
import com.renvibex.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapHolder;
import unnamed.NaviViewController;
import unnamed.RouteOverlayState;

/**
 * The map screen: the navi map view with the page host over it; the first page is the AJX home
 * page. Navigation puts its own views beside the map, under the pages, in numbered slots; the
 * settings panel (slot 2) stays over the others.
 */
public class NewMapActivity extends Activity implements MapHostActivity, IAjxActivity {

    /**
     * onActivityResult matches this request code to route a result to batteryOptimizationCallback.
     */
    private static final int REQUEST_BATTERY_OPTIMIZATION = 10086;

    /** Removes a drawn route in place of its overlay. */
    public interface OverlayListener {
        void remove();
    }

    /**
     * onActivityResult calls it once with the current battery-optimization state and then clears
     * it.
     */
    public JsFunctionCallback batteryOptimizationCallback;
    /**
     * Route states in the order drawRoute added them; each carries the overlay built for it.
     */
    public final List<RouteOverlayState> routeOverlays = new ArrayList<>();
    public CustomGpsOverlay overlayView;

    private RelativeLayout mMapLayout;
    private NaviViewController mNaviViewController;
    /**
     * True until the first onResume, and true again from each onPause.
     */
    private boolean mPaused = true;
    /**
     * Maps a slot number to the view currently shown in it, so each slot holds at most one view.
     */
    private final SparseArray<View> mCustomViews = new SparseArray<>();

    public static boolean isIgnoringBatteryOptimizations(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // Reports false when the power service is unavailable.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_map);
        mMapLayout = (RelativeLayout) findViewById(R.id.map_layout);
        mNaviViewController = new NaviViewController(this);
        // Index 0 puts the map view below any children the layout already has.
        mMapLayout.addView(mNaviViewController.naviView, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        MapHolder mapHolder = new MapHolder(mNaviViewController);
        MapViewOverlay.getInstance().initMap(mapHolder);
        overlayView = new CustomGpsOverlay(this, mapHolder.map);
        // onDestroy undoes this registration before destroying the overlay.
        LocationSDK.getInstance().addLocationChangedListener(overlayView);
        // The framework is attached before any startPage. The home page starts before solveSchema,
        // so a page opened from the launching intent lands above it.
        AMapPageFramework.attach(this, (FrameLayout) findViewById(R.id.page_container));
        PageBundle bundle = new PageBundle();
        bundle.putString("url", LocalRes.AJX_HOME_PAGE);
        AMapPageFramework.startPage(Ajx3Page.class, bundle);
        solveSchema(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        solveSchema(intent);
    }

    @Override
    public void solveSchema(Intent intent) {
        // A null intent, or one without data, is ignored.
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return;
        }
        String scheme = uri.toString();
        // The QR prefix is tested first, so a URI that starts with both prefixes opens the scan
        // page.
        if (scheme.startsWith(PageBackScheme.QR_SCAN)) {
            AMapPageFramework.startPage(QrCodePage.class, new PageBundle());
        } else if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            String path = uri.getQueryParameter("path");
            // An AJX link with a missing or empty path parameter opens nothing.
            if (!TextUtils.isEmpty(path)) {
                PageBundle bundle = new PageBundle();
                bundle.putString("url", path);
                AMapPageFramework.startPage(Ajx3Page.class, bundle);
            }
        }
    }

    /** Draws a route preview and keeps its state so that clearRoute can remove it. */
    public void drawRoute(RouteOverlayState state) {
        // The overlay is built on the navi view's current map and stored in the state before the
        // state is listed.
        state.overlay = new DrivingRouteOverlay(mNaviViewController.naviView.getMap(), state);
        routeOverlays.add(state);
    }

    @Override
    public void addCustomView(int slot, View view) {
        // Adding to a slot first removes its previous view; a null view just leaves the slot
        // empty.
        removeCustomView(slot);
        if (view != null) {
            mCustomViews.put(slot, view);
            ViewGroup screen = (ViewGroup) mMapLayout.getParent();
            // Slot 2 goes just below the parent's last child; every other slot goes right after
            // the map layout. With children [map, pages], slot 2 lands at index 1, giving [map,
            // s2, pages]. A later slot 1 also lands at index 1, giving [map, s1, s2, pages]. So
            // slot 2 stays above the other slots whichever comes first.
            int index = slot == 2 ? screen.getChildCount() - 1 : screen.indexOfChild(mMapLayout) + 1;
            screen.addView(view, index, slotParams(slot, view));
        }
    }

    /**
     * Full width at the view's own height, in the strips that navigation leaves free of the map:
     * slot 1 (the navigation view) along the top, slot 0 (its message) along the bottom.
     */
    private static RelativeLayout.LayoutParams slotParams(int slot, View view) {
        ViewGroup.LayoutParams own = view.getLayoutParams();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                own == null ? RelativeLayout.LayoutParams.WRAP_CONTENT : own.height);
        if (slot == 1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (slot == 0) {
            // Slot 2 and any other slot number get no alignment rule.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        return params;
    }

    @Override
    public void removeCustomView(int slot) {
        // Removing from an empty slot does nothing.
        View old = mCustomViews.get(slot);
        if (old != null) {
            mCustomViews.remove(slot);
            ((ViewGroup) mMapLayout.getParent()).removeView(old);
        }
    }

    @Override
    public RelativeLayout getMapLayout() {
        return mMapLayout;
    }

    @Override
    public NaviViewController getMapView() {
        return mNaviViewController;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        overlayView.onResume();
    }

    @Override
    protected void onPause() {
        // The flag is set before the overlay and super are paused, so isPaused already reports
        // true while they run.
        mPaused = true;
        overlayView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no location update reaches the overlay after it is destroyed.
        LocationSDK.getInstance().removeLocationChangedListener(overlayView);
        overlayView.onDestroy();
        AMapPageFramework.detach();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The page stack handles back first. The activity's default handling, which finishes it,
        // runs only when no page consumed the press.
        if (!AMapPageFramework.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or no waiting callback, get only the default handling from super.
        if (requestCode == REQUEST_BATTERY_OPTIMIZATION && batteryOptimizationCallback != null) {
            batteryOptimizationCallback.callback(isIgnoringBatteryOptimizations(this));
            batteryOptimizationCallback = null;
        }
    }
}
