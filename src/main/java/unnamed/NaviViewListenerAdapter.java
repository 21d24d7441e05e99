/*
 * Adapts the SDK navigation view listener to the app's NaviViewListener. Most callbacks pass
 * through unchanged. The two enum callbacks are translated from SDK enum values into
 * NaviViewConfig values, so listeners never see SDK types. The controller is stored alongside the
 * listener at construction.
 */
package unnamed;

import com.amap.sctx.SCTXNaviViewListener;
import com.amap.sctx.SCTXNaviViewOptions;

public final class NaviViewListenerAdapter
        implements SCTXNaviViewListener {
    final NaviViewListener listener;
    final NaviViewController controller;

    public NaviViewListenerAdapter(NaviViewController naviViewController, NaviViewListener naviViewListener) {
        this.controller = naviViewController;
        this.listener = naviViewListener;
    }

    @Override
    public final void onViewModeChange(int code, int mode) {
        this.listener.onViewModeChange(code, mode);
    }

    @Override
    public final void onNaviSettingClick() {
        this.listener.onNaviSettingClick();
    }

    @Override
    public final boolean onNaviBackClick() {
        // The listener's boolean is handed back to the view, so the listener decides what the view
        // does with a back click.
        return this.listener.onNaviBackClick();
    }

    @Override
    public final void onOverviewButtonClick() {
        this.listener.onOverviewButtonClick();
    }

    @Override
    public final void onSCTXNaviViewLoaded() {
        this.listener.onSCTXNaviViewLoaded();
    }

    @Override
    public final void onNaviViewMapModeChanged(SCTXNaviViewOptions.NaviViewMapMode naviViewMapMode) {
        NaviViewConfig.NaviViewMapMode mapMode;
        // Each of DAY, AUTO and NEIGHT maps to the config value of the same spelling; any other
        // value falls back to DAY.
        switch (naviViewMapMode) {
            case DAY:
                mapMode = NaviViewConfig.NaviViewMapMode.DAY;
                break;
            case AUTO:
                mapMode = NaviViewConfig.NaviViewMapMode.AUTO;
                break;
            case NEIGHT:
                mapMode = NaviViewConfig.NaviViewMapMode.NEIGHT;
                break;
            default:
                mapMode = NaviViewConfig.NaviViewMapMode.DAY;
                break;
        }
        this.listener.onNaviViewMapModeChanged(mapMode);
    }

    @Override
    public final void onNaviViewShowMode(int mode) {
        this.listener.onNaviViewShowMode(mode);
    }

    @Override
    public final void onNaviAngleModeChanged(SCTXNaviViewOptions.NaviAngleMode naviAngleMode) {
        NaviViewConfig.NaviAngleMode angleMode;
        // CAR_UP_MODE and NORTH_UP_MODE map by name; any other value falls back to CAR_UP_MODE.
        switch (naviAngleMode) {
            case CAR_UP_MODE:
                angleMode = NaviViewConfig.NaviAngleMode.CAR_UP_MODE;
                break;
            case NORTH_UP_MODE:
                angleMode = NaviViewConfig.NaviAngleMode.NORTH_UP_MODE;
                break;
            default:
                angleMode = NaviViewConfig.NaviAngleMode.CAR_UP_MODE;
                break;
        }
        this.listener.onNaviAngleModeChanged(angleMode);
    }
}
