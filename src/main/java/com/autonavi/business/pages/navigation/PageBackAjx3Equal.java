/*
 * Decides whether a page context matches an AJX back-target scheme. It splits the query after the
 * AJX scheme head into path and pageid values, URL-decodes them, and passes both to
 * PageBackUtil.isAjx3PageEqual for the comparison.
 */
package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

import java.net.URLDecoder;

public class PageBackAjx3Equal implements IPageBackEqual {
    @Override
    public boolean isEqual(String scheme, IPageContext iPageContext) {
        if (iPageContext == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        String pageId = null;
        String path = null;
        // A scheme that is not AJX, or is only the bare head, leaves path and pageId null and
        // still goes on to the comparison.
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && scheme.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
            String query = scheme.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
            if (query == null) {
                return false;
            }
            String[] params = query.split("&");
            if (params == null || params.length <= 0) {
                return false;
            }
            // Keys are matched by case-sensitive prefix; if a key repeats, its last occurrence
            // wins.
            for (String param : params) {
                if (param.startsWith("path=")) {
                    path = param.substring("path=".length());
                } else if (param.startsWith("pageid=")) {
                    pageId = param.substring("pageid=".length());
                }
            }
        }
        if (!TextUtils.isEmpty(path)) {
            path = URLDecoder.decode(path);
        }
        if (!TextUtils.isEmpty(pageId)) {
            pageId = URLDecoder.decode(pageId);
        }
        return PageBackUtil.isAjx3PageEqual(iPageContext, path, pageId);
    }
}
