package com.autonavi.foundation.common;

import com.autonavi.business.pages.fragmentcontainer.page.AbstractBasePage;

/**
 * A page on the page host: opens pages over itself and closes itself.
 */
public interface IPageContext {
    void startPage(Class<? extends AbstractBasePage> cls, PageBundle bundle);

    /** No page of this program sets a result, so this opens the page as startPage does. */
    void startPageForResult(Class<? extends AbstractBasePage> cls, PageBundle bundle, int requestCode);

    void finish();
}
