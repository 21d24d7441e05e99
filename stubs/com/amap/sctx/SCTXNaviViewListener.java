/* Stand-in for the driver-route SDK's navigation view listener: view mode changes (code 0 on
   success; mode 1 navigating, 0 not), the bar's buttons, option changes. */
package com.amap.sctx;

public interface SCTXNaviViewListener {
    void onViewModeChange(int code, int mode);

    void onNaviSettingClick();

    boolean onNaviBackClick();

    void onOverviewButtonClick();

    void onSCTXNaviViewLoaded();

    void onNaviViewMapModeChanged(SCTXNaviViewOptions.NaviViewMapMode mapMode);

    void onNaviViewShowMode(int mode);

    void onNaviAngleModeChanged(SCTXNaviViewOptions.NaviAngleMode angleMode);
}
