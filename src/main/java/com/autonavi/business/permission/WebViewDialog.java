package com.autonavi.business.permission;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog the permission manager closes with its activity.
 */
public class WebViewDialog extends Dialog {
    public WebViewDialog(Context context) {
        super(context);
    }
}
