/*
 * Keeps the pages as a list whose last entry is the top, together with the host activity and the
 * container their views go into. startPage pauses and hides the page below before the new one is
 * created, shown and started; finish removes a page and, if it was on top, shows and restarts the
 * one under it; detach tears every page down and forgets the host.
 */
package com.autonavi.business.pages.fragmentcontainer.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;

/**
 * The page host's stack: pages are opened in a container of the host activity, the top page's
 * view is the visible one. AMapPageFramework and AMapPageUtil are its public face.
 */
public final class DoNotUseTool {
    static final ArrayList<AbstractBasePage<?>> PAGES = new ArrayList<>();
    static ViewGroup sContainer;
    private static Activity sHost;

    private DoNotUseTool() {
    }

    public static Activity getActivity() {
        return sHost;
    }

    /** A new host ends the pages of the one before it. */
    public static void attach(Activity host, ViewGroup container) {
        if (sHost != null) {
            detach();
        }
        sHost = host;
        sContainer = container;
    }

    public static void detach() {
        AbstractBasePage<?> top = top();
        if (top != null) {
            top.pause();
        }
        // Pages are destroyed from the top down; only the top one is paused first, since each
        // covered page was paused when it was covered.
        for (int i = PAGES.size() - 1; i >= 0; i--) {
            PAGES.get(i).destroy();
        }
        PAGES.clear();
        if (sContainer != null) {
            sContainer.removeAllViews();
        }
        sHost = null;
        sContainer = null;
    }

    public static AbstractBasePage<?> top() {
        return PAGES.isEmpty() ? null : PAGES.get(PAGES.size() - 1);
    }

    public static ArrayList<IPageController> pages() {
        return new ArrayList<>(PAGES);
    }

    /** Makes the page with its no-argument constructor, creates it and shows it on top. */
    public static void startPage(Class<? extends AbstractBasePage> cls, PageBundle bundle) {
        if (sHost == null) {
            throw new IllegalStateException("no page host attached");
        }
        AbstractBasePage<?> page;
        try {
            // Pages need an accessible no-argument constructor; a failure becomes
            // IllegalArgumentException before the stack or the page below is touched.
            page = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot open page " + cls.getName(), e);
        }
        AbstractBasePage<?> below = top();
        if (below != null) {
            below.pause();
            setVisible(below, false);
        }
        page.mArguments = bundle;
        // The page joins the stack before onCreate, so it is the top while creating and can finish
        // itself there.
        PAGES.add(page);
        page.onCreate(sHost);
        // If onCreate finished the page, finish already removed it and showed and restarted the
        // page below, so nothing more is done.
        if (!PAGES.contains(page)) {
            return;
        }
        page.pageCreated();
        if (page.mContentView != null) {
            sContainer.addView(page.mContentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        page.start();
    }

    static void finish(AbstractBasePage<?> page) {
        // Whether the page is the top must be read before removing it; a page removed from the
        // middle is destroyed without any pause and without restarting another page.
        boolean wasTop = page == top();
        // A page not on the stack, for example one finished twice, is ignored.
        if (!PAGES.remove(page)) {
            return;
        }
        if (wasTop) {
            page.pause();
        }
        page.destroy();
        if (page.mContentView != null && sContainer != null) {
            sContainer.removeView(page.mContentView);
        }
        AbstractBasePage<?> top = top();
        if (wasTop && top != null) {
            setVisible(top, true);
            top.start();
        }
    }

    /** Gives the back key to the top page; false when no page took it. */
    public static boolean onBackPressed() {
        AbstractBasePage<?> top = top();
        if (top == null) {
            return false;
        }
        // The flag is reset first; the default onHardwareBack sets it only for the last page, so
        // the key then goes back to the activity.
        top.mBackUnhandled = false;
        top.onHardwareBack();
        return !top.mBackUnhandled;
    }

    private static void setVisible(AbstractBasePage<?> page, boolean visible) {
        if (page.mContentView != null) {
            // GONE hides a covered page and frees its layout space; the page is made VISIBLE again
            // when the page above it is finished.
            page.mContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
