/*
 * Declares the navigation view callbacks the app handles, using NaviViewConfig's enums instead of
 * the SDK's.
 */
package unnamed;

public interface NaviViewListener {
    void onNaviAngleModeChanged(NaviViewConfig.NaviAngleMode naviAngleMode);

    boolean onNaviBackClick();

    void onNaviSettingClick();

    void onNaviViewMapModeChanged(NaviViewConfig.NaviViewMapMode naviViewMapMode);

    void onNaviViewShowMode(int mode);

    void onOverviewButtonClick();

    void onSCTXNaviViewLoaded();

    void onViewModeChange(int code, int mode);
}
