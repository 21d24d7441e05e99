/*
 * Stores the page config in a fresh PageBundle under WebViewPage's key and starts WebViewPage over
 * the caller's page.
 */
package com.autonavi.business.webivew;

import com.autonavi.business.webivew.api.IWebViewService;
import com.autonavi.business.webivew.config.WebViewPageConfig;
import com.autonavi.business.webivew.page.WebViewPage;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.PageBundle;

/**
 * The program's web-view service: opens a WebViewPage over the given page.
 */
public class WebViewService implements IWebViewService {

    @Override
    public void openWebViewPage(IPageContext pageContext, WebViewPageConfig config) {
        // A missing context or config opens nothing and reports nothing.
        if (pageContext == null || config == null) {
            return;
        }
        PageBundle bundle = new PageBundle();
        bundle.putObject(WebViewPage.KEY_CONFIG, config);
        pageContext.startPage(WebViewPage.class, bundle);
    }
}
