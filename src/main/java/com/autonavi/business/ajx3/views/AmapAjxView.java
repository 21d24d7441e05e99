package com.autonavi.business.ajx3.views;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.AjxView;

/**
 * The app's script view.
 */
public class AmapAjxView extends AjxView {
    public AmapAjxView(Context context) {
        super(context);
    }

    /** Where a page opened from this view reports back: this view's script context. */
    public IAjxContext getAjxFragmentResultExecutor() {
        return getAjxContext();
    }
}
