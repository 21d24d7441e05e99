/* Stand-in for the second face-verification manager: a started scan is answered at once through the
 * callback set before it as not verified (see RPSDKManager); the page is only held until finish. */
package com.autonavi.services.account.util;

import android.content.Intent;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

public class ShangTangManager {
    private static ShangTangManager sInstance;
    private JsFunctionCallback mCallback;
    private Ajx3Page mPage;

    public static synchronized ShangTangManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShangTangManager();
        }
        return sInstance;
    }

    public void setJsCallback(JsFunctionCallback callback) {
        mCallback = callback;
    }

    public void start(Ajx3Page page, String id, String params) {
        mPage = page;
        if (mCallback != null) {
            mCallback.callback(RPSDKManager.notVerified(id));
        }
    }

    /** No scan activity is started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void finish(Ajx3Page page) {
        if (mPage == page) {
            mPage = null;
        }
    }
}
