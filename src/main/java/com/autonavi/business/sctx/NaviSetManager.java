/*
 * Sets up the settings panel as a lazily created singleton. The navigation view controller, its
 * options object and the panel view are supplied through setters beforehand, and initView then
 * reads the stored choices into the controls and attaches their listeners. Each change writes the
 * preference and updates the options. For angle, map mode and zoom, apply then pushes the options
 * to the controller and restarts the close timer. close removes the panel from the top activity
 * and drops the view reference, so setView must be called again before the next initView.
 */
package com.autonavi.business.sctx;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.autonavi.business.ajx3.IAjxActivity;
import com.autonavi.business.wing.AppLifecycleHandler;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.foundation.utils.PropertyCollectUtil;
import com.autonavi.minimap.common.R;

import unnamed.NaviViewConfig;
import unnamed.NaviViewController;

/**
 * The navigation settings panel (sctx_navi_set_layout) over the navigation view: voice on or mute,
 * car-up or north-up, map mode auto/day/night, automatic zoom. A choice is stored in the map
 * preferences ("playsound" 1 or 3, "caption" 1 or 2, "viewMode" 1 to 3, "autochange" 1 or 0) and
 * applied to the navigation view at once; the panel closes by its button or 10 s after it was
 * opened or last changed.
 */
public class NaviSetManager {
    /**
     * 10,000 ms, after which close runs on the main thread.
     */
    private static final long CLOSE_DELAY = 10000;
    private static NaviSetManager sInstance;

    /**
     * Bound to the main looper, so close always runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable instance so removeCallbacks can find and cancel the pending close.
     */
    private final Runnable mClose = this::close;
    /**
     * Written by the sound choice and setNaviQuietMode; initView does not set it from the stored
     * preference.
     */
    private boolean mIsNaviQuietMode;
    private NaviViewController mSctxNaviView;
    private NaviViewConfig mSctxNaviViewOptions;
    private View mView;

    /**
     * The context argument is not used; synchronized so concurrent first calls create one
     * instance.
     */
    public static synchronized NaviSetManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NaviSetManager();
        }
        return sInstance;
    }

    public boolean isNaviQuietMode() {
        return mIsNaviQuietMode;
    }

    public void setNaviQuietMode(boolean quiet) {
        mIsNaviQuietMode = quiet;
    }

    public void setSctxNaviView(NaviViewController naviView) {
        mSctxNaviView = naviView;
    }

    public void setSctxNaviViewOptions(NaviViewConfig options) {
        mSctxNaviViewOptions = options;
    }

    public void setView(View view) {
        mView = view;
    }

    /**
     * Without a view set by setView, nothing is bound. Each control is checked before its listener
     * is attached, so restoring the stored choice writes nothing and starts no timer.
     */
    public void initView() {
        if (mView == null) {
            return;
        }
        final MapSharePreference sp = PropertyCollectUtil.getInstance().getMapSP();
        RadioGroup sound = mView.findViewById(R.id.navi_set_sound);
        // Only the stored value "3" shows mute; anything else, including a missing key, shows
        // voice on.
        sound.check("3".equals(sp.getStringValue("playsound", "")) ? R.id.navi_set_sound_mute : R.id.navi_set_sound_on);
        sound.setOnCheckedChangeListener((group, id) -> {
            boolean mute = id == R.id.navi_set_sound_mute;
            sp.putStringValue("playsound", mute ? "3" : "1");
            mIsNaviQuietMode = mute;
            // The broadcast mode (3 for mute, 1 for voice) reaches only the top order, and only
            // when that order is a DriverRouteManager.
            OnOrderStateChangeListener top = OrderStateListenerManager.getInstance().getTopOrderStateChangeListener();
            if (top instanceof DriverRouteManager) {
                ((DriverRouteManager) top).onBroadcastModeChanged(mute ? 3 : 1);
            }
            // The sound choice does not touch the view options, so it restarts the timer without
            // calling apply.
            restartCloseTimer();
        });
        RadioGroup angle = mView.findViewById(R.id.navi_set_angle);
        angle.check("2".equals(sp.getStringValue("caption", "")) ? R.id.navi_set_north_up : R.id.navi_set_car_up);
        angle.setOnCheckedChangeListener((group, id) -> {
            boolean northUp = id == R.id.navi_set_north_up;
            sp.putStringValue("caption", northUp ? "2" : "1");
            if (mSctxNaviViewOptions != null) {
                // North-up is passed as 1 and car-up as 0, while the preference stores 2 and 1.
                mSctxNaviViewOptions.applyAngleMode(northUp ? 1 : 0);
            }
            apply();
        });
        RadioGroup mode = mView.findViewById(R.id.navi_set_mode);
        String viewMode = sp.getStringValue("viewMode", "");
        // Stored "2" selects day, "3" night, and any other value, including none, selects auto.
        mode.check("2".equals(viewMode) ? R.id.navi_set_mode_day : "3".equals(viewMode) ? R.id.navi_set_mode_night : R.id.navi_set_mode_auto);
        mode.setOnCheckedChangeListener((group, id) -> {
            int value = id == R.id.navi_set_mode_day ? 2 : id == R.id.navi_set_mode_night ? 3 : 1;
            sp.putStringValue("viewMode", String.valueOf(value));
            if (mSctxNaviViewOptions != null) {
                // The options get the stored value plus 10; for example, night stores "3" and
                // applies 13.
                mSctxNaviViewOptions.applyMapMode(10 + value);
            }
            apply();
        });
        CheckBox autoZoom = mView.findViewById(R.id.navi_set_auto_zoom);
        // Auto zoom is on only when "1" is stored, so a missing key leaves it off.
        autoZoom.setChecked("1".equals(sp.getStringValue("autochange", "")));
        autoZoom.setOnCheckedChangeListener((button, checked) -> {
            sp.putStringValue("autochange", checked ? "1" : "0");
            if (mSctxNaviViewOptions != null) {
                mSctxNaviViewOptions.applyAutoChangeZoom(checked);
            }
            apply();
        });
        mView.findViewById(R.id.navi_set_close).setOnClickListener(v -> close());
    }

    private void apply() {
        // Options are pushed only when both the controller and its options are set, but the timer
        // restarts either way.
        if (mSctxNaviView != null && mSctxNaviViewOptions != null) {
            mSctxNaviView.applyViewOptions(mSctxNaviViewOptions);
        }
        restartCloseTimer();
    }

    /** (Re)starts the countdown that closes the panel. */
    public void restartCloseTimer() {
        // Removing first keeps at most one pending close, so each change pushes the deadline a
        // full 10 s out.
        mHandler.removeCallbacks(mClose);
        mHandler.postDelayed(mClose, CLOSE_DELAY);
    }

    private void close() {
        // Cancels any pending timed close, so a close by button is not followed by a second one.
        mHandler.removeCallbacks(mClose);
        Activity topActivity = AppLifecycleHandler.getTopActivity();
        // Custom view slot 2 is removed only when a panel view is held and the top activity is an
        // IAjxActivity.
        if (mView != null && topActivity instanceof IAjxActivity) {
            ((IAjxActivity) topActivity).removeCustomView(2);
        }
        // Cleared in every case, so a later timed close and the next initView both do nothing
        // until setView is called again.
        mView = null;
    }
}
