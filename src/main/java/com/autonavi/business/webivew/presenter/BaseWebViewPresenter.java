package com.autonavi.business.webivew.presenter;

/**
 * Decides how a web page looks; by default its title bar is shown.
 */
public class BaseWebViewPresenter {

    public boolean isShowTitle() {
        return true;
    }
}
