package com.autonavi.business.webivew.api;

import com.autonavi.business.webivew.config.WebViewPageConfig;
import com.autonavi.foundation.common.IPageContext;

/**
 * Opens web pages on the page host.
 */
public interface IWebViewService {
    void openWebViewPage(IPageContext pageContext, WebViewPageConfig config);
}
