/*
 * Wraps an AlertDialog.Builder so settings collect until create or show builds the dialog, and
 * hands this wrapper to button listeners so they can dismiss it. Settings made after the dialog is
 * built do not reach it.
 */
package com.autonavi.foundation.widgets;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * An android.app.AlertDialog built step by step; button listeners get this wrapper.
 */
public class AlertDialogCompat {
    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;

    public AlertDialogCompat(Activity activity) {
        mBuilder = new AlertDialog.Builder(activity);
    }

    public void setTitle(CharSequence title) {
        mBuilder.setTitle(title);
    }

    public void setPositiveButton(int textId, final AlertDialogCompatInterface.OnClickListener listener) {
        // Adapts the platform listener so the callback gets this wrapper and the button index.
        mBuilder.setPositiveButton(textId, (dialog, which) -> listener.onClick(this, which));
    }

    public void setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
    }

    public AlertDialog create() {
        mDialog = mBuilder.create();
        return mDialog;
    }

    public void show() {
        // The dialog is built only on the first show; later calls reuse it.
        if (mDialog == null) {
            create();
        }
        mDialog.show();
    }

    public void dismiss() {
        // Calling dismiss before create or show does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
