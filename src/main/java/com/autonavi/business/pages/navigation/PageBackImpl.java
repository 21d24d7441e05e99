/*
 * Walks a list of candidate back-target schemes in order and stops at the first one that succeeds.
 * Each scheme first goes through PageBackScheme's native-to-AJX table. Schemes with the AJX head
 * are then matched with PageBackAjx3Equal, and the rest with PageBackNativeEqual. The plain back
 * and backBefore variants delegate to PageBackUtil. For AJX targets, the two AndStart variants
 * scan AMapPageUtil's page stack themselves; when the back succeeds and its path differs from the
 * start scheme's path, they open the start scheme either as an Ajx3Page on the matched context or
 * through DoNotUseTool.
 */
package com.autonavi.business.pages.navigation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method returns false at once for a null context or a null or empty list, and
 * returns false when no scheme in the list produced a successful back.
 */
public class PageBackImpl implements IPageBack {
    /**
     * Tries each non-empty scheme with PageBackUtil.backTo, passing no result data; empty entries
     * are skipped and the first true result ends the loop, so later entries are never tried.
     */
    @Override
    public boolean back(List<String> list, IPageContext iPageContext) {
        if (iPageContext == null || list == null || list.size() <= 0) {
            return false;
        }
        boolean result = false;
        for (String scheme : list) {
            if (!TextUtils.isEmpty(scheme)) {
                // Schemes listed in PageBackScheme's table are rewritten to their AJX form, so
                // they are matched against AJX pages rather than native ones.
                String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
                if (ajxSchemeByNativeScheme != null) {
                    scheme = ajxSchemeByNativeScheme;
                }
                // The equality strategy is chosen by prefix: the AJX head means the target is
                // compared by its path and pageid query values.
                if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    result = PageBackUtil.backTo(iPageContext, scheme, null, null, new PageBackAjx3Equal());
                } else {
                    result = PageBackUtil.backTo(iPageContext, scheme, null, null, new PageBackNativeEqual());
                }
                // Only a success stops the loop; a failed scheme lets the next entry act as a
                // fallback.
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same fallback loop as back, but each attempt goes through PageBackUtil.backBefore.
     */
    @Override
    public boolean backBefore(List<String> list, IPageContext iPageContext) {
        if (iPageContext == null || list == null || list.size() <= 0) {
            return false;
        }
        boolean result = false;
        for (String scheme : list) {
            if (!TextUtils.isEmpty(scheme)) {
                String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
                if (ajxSchemeByNativeScheme != null) {
                    scheme = ajxSchemeByNativeScheme;
                }
                if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    result = PageBackUtil.backBefore(iPageContext, scheme, null, null, new PageBackAjx3Equal());
                } else {
                    result = PageBackUtil.backBefore(iPageContext, scheme, null, null, new PageBackNativeEqual());
                }
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same loop as the two-argument back, but forwards resultType and pageBundle to
     * PageBackUtil.backTo on every attempt.
     */
    @Override
    public boolean back(List<String> list, IPageContext iPageContext, Page.ResultType resultType, PageBundle pageBundle) {
        if (iPageContext == null || list == null || list.size() <= 0) {
            return false;
        }
        boolean result = false;
        for (String scheme : list) {
            if (!TextUtils.isEmpty(scheme)) {
                String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
                if (ajxSchemeByNativeScheme != null) {
                    scheme = ajxSchemeByNativeScheme;
                }
                if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    result = PageBackUtil.backTo(iPageContext, scheme, resultType, pageBundle, new PageBackAjx3Equal());
                } else {
                    result = PageBackUtil.backTo(iPageContext, scheme, resultType, pageBundle, new PageBackNativeEqual());
                }
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The backBefore counterpart of the result-carrying back, passing resultType and pageBundle
     * through to PageBackUtil.backBefore.
     */
    @Override
    public boolean backBefore(List<String> list, IPageContext iPageContext, Page.ResultType resultType, PageBundle pageBundle) {
        if (iPageContext == null || list == null || list.size() <= 0) {
            return false;
        }
        boolean result = false;
        for (String scheme : list) {
            if (!TextUtils.isEmpty(scheme)) {
                String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
                if (ajxSchemeByNativeScheme != null) {
                    scheme = ajxSchemeByNativeScheme;
                }
                if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    result = PageBackUtil.backBefore(iPageContext, scheme, resultType, pageBundle, new PageBackAjx3Equal());
                } else {
                    result = PageBackUtil.backBefore(iPageContext, scheme, resultType, pageBundle, new PageBackNativeEqual());
                }
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Goes back to the nearest page matching a scheme in the list, then launches startScheme
     * unless its path equals the path that was gone back to. AJX schemes bypass PageBackUtil and
     * scan the stack here, so that the matched context can be kept for opening an AJX start
     * scheme.
     */
    @Override
    public boolean backAndStart(List<String> list, IPageContext iPageContext, Page.ResultType resultType, PageBundle pageBundle, String startScheme) {
        if (iPageContext == null || list == null || list.size() <= 0) {
            return false;
        }
        // Set only when an AJX scheme matched; after a native back it stays null, so any start
        // scheme is sent through DoNotUseTool instead of Ajx3Page.
        IPageContext targetContext = null;
        boolean result = false;
        // Holds the path of the last scheme tried, whether or not that attempt succeeded, for the
        // comparison with the start scheme's path.
        String backPath = null;
        for (String scheme : list) {
            if (!TextUtils.isEmpty(scheme)) {
                String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
                if (ajxSchemeByNativeScheme != null) {
                    scheme = ajxSchemeByNativeScheme;
                }
                if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    if (TextUtils.isEmpty(scheme) || iPageContext == null) {
                        return false;
                    }
                    PageBackAjx3Equal pageBackAjx3Equal = new PageBackAjx3Equal();
                    Class targetClass = null;
                    // Counts the stack entries inspected from the top down, including the match.
                    // For example, with pages A, B, C (C on top) and B matching, count is 2 and
                    // abovePageContext is C.
                    int count = 0;
                    ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
                    // A null stack makes the whole call return false, even if later schemes in the
                    // list could have been tried.
                    if (pagesStacks == null) {
                        return false;
                    }
                    // the page checked just before the match, i.e. the one directly above it in the stack
                    IPageContext abovePageContext = null;
                    // Scanning from the top downward makes the nearest matching page the target.
                    for (int index = pagesStacks.size() - 1; index >= 0; index--) {
                        count++;
                        // Assumes every stack entry is an MvpHost; it is cast to reach its page
                        // context.
                        IPageContext pageContext = ((MvpHost) pagesStacks.get(index)).getPageContext();
                        if (pageBackAjx3Equal.isEqual(scheme, pageContext)) {
                            targetContext = pageContext;
                            targetClass = pageContext.getClass();
                            break;
                        }
                        abovePageContext = pageContext;
                    }
                    if (targetClass != null) {
                        // The caller's result goes to the page directly above the target. If the
                        // top page itself matches, abovePageContext is still null and no result is
                        // set.
                        if (resultType != null && abovePageContext != null) {
                            abovePageContext.setResult(resultType, pageBundle);
                        }
                        PageBundle pageBundle2 = new PageBundle();
                        // Starts a page of the target's class with a fresh bundle that carries
                        // flag value 4 and count; the caller's pageBundle only reaches setResult
                        // above.
                        pageBundle2.setFlags(4, count);
                        iPageContext.startPage(targetClass, pageBundle2);
                        result = true;
                    }
                    // Recorded even when no page matched, so a failed AJX attempt still leaves its
                    // path in backPath.
                    backPath = PageBackUtil.getAjxPath(scheme);
                } else {
                    result = PageBackUtil.backTo(iPageContext, scheme, resultType, pageBundle, new PageBackNativeEqual());
                    String[] split = scheme.split("\\?");
                    if (split != null && split.length > 0) {
                        backPath = split[0];
                    }
                }
                if (result) {
                    break;
                }
            }
        }
        // samePath is true only when both paths are non-empty and identical; in that case
        // startScheme is not launched.
        boolean samePath = false;
        if (!TextUtils.isEmpty(startScheme)) {
            String startPath = null;
            if (startScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                // An AJX start scheme is reduced with the same getAjxPath call used for AJX back
                // schemes, so both paths are in the same form.
                startPath = PageBackUtil.getAjxPath(startScheme);
            } else {
                String[] split = startScheme.split("\\?");
                if (split != null && split.length > 0) {
                    startPath = split[0];
                }
            }
            samePath = !TextUtils.isEmpty(startPath) && !TextUtils.isEmpty(backPath) && backPath.equals(startPath);
        }
        if (result && !samePath && !TextUtils.isEmpty(startScheme)) {
            // Only an AJX start scheme that follows a matched AJX back opens as an Ajx3Page. Every
            // other case, including any start after a native back, falls through to
            // DoNotUseTool.startScheme.
            if (startScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && targetContext != null) {
                // getQueryParameter returns decoded values. A '__bv__' value is appended back onto
                // the path as its own parameter; for example, path 'p.js' with '__bv__' '3'
                // becomes 'p.js&__bv__=3'.
                Uri uri = Uri.parse(startScheme);
                String path = uri.getQueryParameter("path");
                String jsData = uri.getQueryParameter("data");
                String bundleVersion = uri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(bundleVersion)) {
                    path = path + "&__bv__=" + bundleVersion;
                }
                PageBundle startBundle = new PageBundle();
                startBundle.putString("url", path);
                startBundle.putObject("jsData", jsData);
                // The page is started from targetContext, not iPageContext, and this branch
                // returns true without reaching the final return.
                targetContext.startPageForResult(Ajx3Page.class, startBundle, -1);
                return true;
            }
            // The raw start scheme becomes the data of an otherwise empty Intent.
            Intent intent = new Intent();
            intent.setData(Uri.parse(startScheme));
            DoNotUseTool.startScheme(intent);
        }
        return result;
    }

    /**
     * Like backAndStart, but the destination is the page directly below the match. Native schemes
     * use PageBackUtil.backBefore, and AJX schemes are resolved by scanning the stack here.
     */
    @Override
    public boolean backBeforeAndStart(List<String> list, IPageContext iPageContext, Page.ResultType resultType, PageBundle pageBundle, String startScheme) {
        if (iPageContext == null || list == null || list.size() <= 0) {
            return false;
        }
        boolean result = false;
        IPageContext targetContext = null;
        String backPath = null;
        for (String scheme : list) {
            if (!TextUtils.isEmpty(scheme)) {
                String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
                if (ajxSchemeByNativeScheme != null) {
                    scheme = ajxSchemeByNativeScheme;
                }
                if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    PageBackAjx3Equal pageBackAjx3Equal = new PageBackAjx3Equal();
                    // After the loop this holds the last page inspected: the match when one was
                    // found, otherwise the bottom page.
                    IPageContext matchedContext = null;
                    Class targetClass = null;
                    int count = 0;
                    ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
                    if (pagesStacks == null) {
                        return false;
                    }
                    for (int index = pagesStacks.size() - 1; index >= 0; index--) {
                        count++;
                        matchedContext = ((MvpHost) pagesStacks.get(index)).getPageContext();
                        // A match on the bottom page (index 0) is ignored because there is no page
                        // below it, so that scheme fails and the scan goes on.
                        if (pageBackAjx3Equal.isEqual(scheme, matchedContext) && index > 0) {
                            // go back to the page right below the matched one
                            targetContext = ((MvpHost) pagesStacks.get(index - 1)).getPageContext();
                            targetClass = targetContext.getClass();
                            // count is raised once more to cover the page below the match. For
                            // example, with A, B, C (C on top) and C matching, count goes from 1
                            // to 2 and the target is B.
                            count++;
                            break;
                        }
                    }
                    if (targetClass != null) {
                        // Here the result goes to the matched page itself, which sits directly
                        // above the target.
                        if (matchedContext != null && resultType != null) {
                            matchedContext.setResult(resultType, pageBundle);
                        }
                        PageBundle pageBundle2 = new PageBundle();
                        pageBundle2.setFlags(4, count);
                        iPageContext.startPage(targetClass, pageBundle2);
                        result = true;
                    }
                    // As in backAndStart, the AJX path is recorded even when nothing matched.
                    backPath = PageBackUtil.getAjxPath(scheme);
                } else {
                    result = PageBackUtil.backBefore(iPageContext, scheme, resultType, pageBundle, new PageBackNativeEqual());
                    String[] split = scheme.split("\\?");
                    if (split != null && split.length > 0) {
                        backPath = split[0];
                    }
                }
                if (result) {
                    break;
                }
            }
        }
        boolean samePath = false;
        if (!TextUtils.isEmpty(startScheme)) {
            String startPath = null;
            if (startScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                startPath = PageBackUtil.getAjxPath(startScheme);
            } else {
                String[] split = startScheme.split("\\?");
                if (split != null && split.length > 0) {
                    startPath = split[0];
                }
            }
            samePath = !TextUtils.isEmpty(startPath) && !TextUtils.isEmpty(backPath) && backPath.equals(startPath);
        }
        // Same start rule as backAndStart: launch only after a successful back to a different
        // path, as an Ajx3Page on targetContext when an AJX page matched, otherwise through
        // DoNotUseTool.
        if (result && !samePath && !TextUtils.isEmpty(startScheme)) {
            if (startScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && targetContext != null) {
                Uri uri = Uri.parse(startScheme);
                String path = uri.getQueryParameter("path");
                String jsData = uri.getQueryParameter("data");
                String bundleVersion = uri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(bundleVersion)) {
                    path = path + "&__bv__=" + bundleVersion;
                }
                PageBundle startBundle = new PageBundle();
                startBundle.putString("url", path);
                startBundle.putObject("jsData", jsData);
                targetContext.startPageForResult(Ajx3Page.class, startBundle, -1);
                return true;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(startScheme));
            DoNotUseTool.startScheme(intent);
        }
        return result;
    }
}
