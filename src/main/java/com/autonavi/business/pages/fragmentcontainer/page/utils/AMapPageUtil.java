package com.autonavi.business.pages.fragmentcontainer.page.utils;

import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.foundation.common.IPageContext;

import java.util.ArrayList;

/**
 * Read access to the page host: the top page, the page stack (bottom first) and the application.
 */
public final class AMapPageUtil {
    private AMapPageUtil() {
    }

    public static IPageContext getPageContext() {
        return DoNotUseTool.top();
    }

    public static ArrayList<IPageController> getPagesStacks() {
        return DoNotUseTool.pages();
    }

    public static Context getAppContext() {
        return AMapAppGlobal.getApplication();
    }
}
