package com.autonavi.business.sctx;

/**
 * Presenter of the navigation declaration page; the page handles its two buttons itself.
 */
public class NaviDeclarePresenter {
    private final NaviDeclarePage mPage;

    public NaviDeclarePresenter(NaviDeclarePage page) {
        mPage = page;
    }
}
