/*
 * Callback types for AlertDialogCompat buttons.
 */
package com.autonavi.foundation.widgets;

/**
 * Listener types of AlertDialogCompat.
 */
public interface AlertDialogCompatInterface {

    interface OnClickListener {
        /**
         * which is the button index the platform passes, such as DialogInterface.BUTTON_POSITIVE.
         */
        void onClick(AlertDialogCompat dialog, int which);
    }
}
