package com.autonavi.business.pages.fragmentcontainer.page.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.autonavi.business.pages.fragmentcontainer.page.AbstractBasePage;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.PageBundle;

/**
 * The page host as the host activity uses it: attach a container, open pages, pass on the back
 * key, detach.
 */
public final class AMapPageFramework {
    private AMapPageFramework() {
    }

    /** Pages are shown in container over the host's own views; the top page's view is visible. */
    public static void attach(Activity host, ViewGroup container) {
        DoNotUseTool.attach(host, container);
    }

    /** Pauses the top page, destroys every page and empties the container. */
    public static void detach() {
        DoNotUseTool.detach();
    }

    /** True when the top page took the back key (by default a page closes unless it is the last). */
    public static boolean onBackPressed() {
        return DoNotUseTool.onBackPressed();
    }

    public static void startPage(Class<? extends AbstractBasePage> cls, PageBundle bundle) {
        DoNotUseTool.startPage(cls, bundle);
    }

    public static IPageContext getPageContext() {
        return DoNotUseTool.top();
    }
}
