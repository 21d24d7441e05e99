/*
 * Finds registered page classes by url and navigates back through the page stack to a matching
 * page, or to the page just below it. backTo and backBefore scan AMapPageUtil's stack from the
 * top, asking the caller's IPageBackEqual whether each page matches, and count the pages they
 * pass. They hand the optional result to one page with setResult, then start the target page's
 * class with a new PageBundle that carries that count in its flags. isAjx3PageEqual is a match
 * test on AJX page id and/or url, and getAjxPath pulls the decoded "path=" value out of an AJX
 * scheme url.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.Ajx3PageInterface;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ActionLogger;

/*
 * 页面回退工具
 */
class PageBackUtil {
    /**
     * Log tag used when findClassByScheme finds no page for a url.
     */
    private static final String TAG = "PageBackImpl";

    /**
     * 根据注册URL找到page type
     *
     * @param url 注册的url
     * @return 页面类
     */
    public static final Class findClassByScheme(String url) {
        // Looks the url up in the IPageManifest service; an unregistered url gives null, which is
        // logged and returned as is.
        Class pageClass = AMapServiceManager.getService(IPageManifest.class).getPage(url);
        if (pageClass == null) {
            Logs.e(TAG, "不存在Action为：" + url + "的Page");
        }
        return pageClass;
    }

    /**
     * backTo:回退到相同page的页面，如果这个页面不存在，则返回false
     *
     * @param url             注册url
     * @param result          要把退出时候的result结果传回给此页面
     * @param bundle          传给此页面的参数
     */
    public static boolean backTo(
        final IPageContext context, final String url,
        Page.ResultType result,
        final PageBundle bundle,
        final IPageBackEqual pageBackEqual) {
        boolean found = false;
        // An empty url or a null context returns false without reading the stack.
        if (!TextUtils.isEmpty(url) && context != null) {
            ArrayList pagesStacks = AMapPageUtil.getPagesStacks();
            if (pagesStacks != null) {



                // size is the top index and index counts the pages visited, including the match.
                // Example: a stack of 5 with the match at i=3 visits i=4 and i=3, so index ends at
                // 2.
                int size = pagesStacks.size() - 1;
                Class targetpage = null;
                int index = 0;
                IPageContext targetIpageContext = null;
                for (int i = size; i >= 0; i--) {
                    index++;
                    // Every stack entry is cast to MvpHost to reach its page context.
                    IPageContext targetPageContext = ((MvpHost)pagesStacks.get(i)).getPageContext();
                    // With a null matcher nothing matches, so the method returns false and starts
                    // nothing.
                    if (pageBackEqual != null && pageBackEqual.isEqual(url,targetPageContext)  ) {
                        targetpage = targetPageContext.getClass();
                        // When the match is the top page there is no page above it to carry the
                        // result. If that page is an Ajx3Page, onResult delivers the result
                        // directly, and targetIpageContext stays null so the later setResult is
                        // skipped.
                        if (i == size && targetPageContext instanceof Ajx3Page) {
                            ((Ajx3Page)targetPageContext).onResult(MvpFramework.resultMvpPageToFramework(result),
                                result, bundle);
                        }
                        // Stops at the topmost match, so the nearest instance of the page wins.
                        break;
                    }
                    // 记录目标页面之上的页面，用于回传结果
                    targetIpageContext = targetPageContext;
                }

                // Logging sits in its own try so a JSON failure never stops the navigation;
                // pageClass is logged as "null" when nothing matched.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("page",url) ;
                    jsonObject.put("action","ajx.history.backTo()") ;
                    jsonObject.put("pageClass",String.valueOf(targetpage)) ;
                    jsonObject.put("PagesStacks",pagesStacks.size() + "") ;
                    ActionLogger.log("native", "pageSwitch", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (targetpage != null) {
                    // targetIpageContext is the page directly above the match, the last one
                    // visited before it. Example: for stack A, B, C with A matching, C and then B
                    // are visited, so B receives setResult.
                    if (result != null && targetIpageContext != null) {
                        targetIpageContext.setResult(result, bundle);
                    }
                    PageBundle newbundle = new PageBundle();
                    // The new bundle carries only the step count through setFlags; the caller's
                    // bundle reaches the pages only through setResult or onResult.
                    newbundle.setFlags(4, index);
                    context.startPage(targetpage, newbundle);
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * backBefore:回退到相同page的页面的上一个页面，如果这个页面不存在，则返回false
     *
     * @param url    注册url
     * @param result 要把退出时候的result结果传回给此页面
     * @param bundle 传给此页面的参数
     */
    public static boolean backBefore(
        final IPageContext context, final String url,
        Page.ResultType result,
        final PageBundle bundle,
        final IPageBackEqual pageBackEqual) {
        boolean found = false;

        // Same guards as backTo: an empty url or a null context gives false.
        if (!TextUtils.isEmpty(url) && context != null) {
            ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
            if (pagesStacks != null) {


                int size = pagesStacks.size() - 1;
                Class targetpage = null;
                int index = 0;
                IPageContext targetIpageContext = null;
                for (int i = size; i >= 0; i--) {
                    index++;
                    IPageContext targetPageContext = ((MvpHost)pagesStacks.get(i)).getPageContext();
                    // Here targetIpageContext is set before the match test, so when the loop
                    // breaks it holds the matched page itself, not the page above it.
                    targetIpageContext = targetPageContext;
                    if (pageBackEqual != null && pageBackEqual.isEqual(url,targetPageContext) ) {
                        // A match at the bottom (i == 0) has no page below it, so targetpage stays
                        // null, no result is delivered and false is returned. Example: for stack
                        // A, B, C with B matching at i=1, index goes 1, 2, then 3, and A's class
                        // is started.
                        if (i > 0) {
                            index++;
                            targetpage = ((MvpHost)pagesStacks.get(i - 1)).getPageContext().getClass();
                        }
                        break;
                    }
                }
                if (targetpage != null) {
                    // Unlike backTo, the matched page receives the result, and the page below it
                    // is started.
                    if (targetIpageContext != null && result!=null) {
                        targetIpageContext.setResult(result, bundle);
                    }

                    PageBundle newbundle = new PageBundle();
                    newbundle.setFlags(4, index);
                    Logs.d("AmapPage","startPage index=" + index);

                    context.startPage(targetpage, newbundle);
                    found = true;
                }

            }
        }
        return found;
    }

    /**
     * 判断两个Ajx3Page是否是同一个page。
     */
    static final boolean isAjx3PageEqual(@NonNull IPageContext fromIPageContext, String url, String ajxPageId) {
        // Only Ajx3PageInterface pages can match. When both url and id are given, both must be
        // equal; when only one is given, that one must be equal; when neither is given, the result
        // is false.
        boolean isEqual = false;
        if (fromIPageContext instanceof Ajx3PageInterface) {
            Ajx3PageInterface ajx3Page = (Ajx3PageInterface) fromIPageContext;
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(ajxPageId)) {
                isEqual = ajxPageId.equals(ajx3Page.getAjxPageId())
                        && url.equals(ajx3Page.getAjx3Url());
            } else if (!TextUtils.isEmpty(ajxPageId) && TextUtils.isEmpty(url)) {
                isEqual = ajxPageId.equals(ajx3Page.getAjxPageId());
            } else if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(ajxPageId)) {
                isEqual = url.equals(ajx3Page.getAjx3Url());
            }
        }
        return isEqual;
    }

    static String getAjxPath(String url) {
        // Returns null for a null url, for a url without AJX_SCHEME_HEAD, for a url that is only
        // the head, and when no "path=" parameter exists.
        String ajxUrlPath = null;
        if (url != null) {
            String ajxUrl_head = url;
            if (url.startsWith(PageBackScheme.AJX_SCHEME_HEAD)
                    && url.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {

                ajxUrl_head = url.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
                if (ajxUrl_head == null) {
                    return null;
                }
                // Text after the head is split on '&' and the first "path=" parameter wins.
                // Example: head + "x=1&path=a%2Fb&path=c" gives "a%2Fb", which decodes to "a/b".
                String[] split = ajxUrl_head.split("&");
                if (split == null || split.length <= 0) {
                    return null;
                }

                for (String string : split) {
                    if (string.startsWith("path=")) {
                        ajxUrlPath = string.substring(5);
                        break;
                    }

                }
            }
            // An empty "path=" value is returned as an empty string without decoding.
            if (!TextUtils.isEmpty(ajxUrlPath)) {
                ajxUrlPath = URLDecoder.decode(ajxUrlPath);
            }
        }

        return ajxUrlPath;
    }
}
