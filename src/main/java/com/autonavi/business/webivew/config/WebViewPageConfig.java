package com.autonavi.business.webivew.config;

import com.autonavi.business.webivew.presenter.BaseWebViewPresenter;

/**
 * What a web page shows: its URL and the presenter that decides how it looks.
 */
public class WebViewPageConfig {
    private final String url;
    private BaseWebViewPresenter presenter = new BaseWebViewPresenter();

    public WebViewPageConfig(String url) {
        this.url = url;
    }

    public void setWebViewPresenter(BaseWebViewPresenter presenter) {
        this.presenter = presenter;
    }

    public String getUrl() {
        return url;
    }

    public BaseWebViewPresenter getWebViewPresenter() {
        return presenter;
    }
}
