/* Stand-in for the navigation engine's route screen: exitRouteActivity closes it, which stops the
   navigation in progress. */
package com.amap.api.navi;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void exitRouteActivity() {
        AMapNavi navi = AMapNavi.peekInstance();
        if (navi != null) {
            navi.stopNavi();
        }
    }
}
