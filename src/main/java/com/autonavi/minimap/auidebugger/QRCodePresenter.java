package com.autonavi.minimap.auidebugger;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.foundation.common.PageBundle;

/**
 * Presenter of the debug QR page: a decoded text names a script page, which is opened on the page
 * host.
 */
public class QRCodePresenter {

    public QRCodePresenter(QrCodePage page) {
    }

    public void handleDecode(String url) {
        PageBundle bundle = new PageBundle();
        bundle.putString("url", url);
        AMapPageUtil.getPageContext().startPage(Ajx3Page.class, bundle);
    }
}
