package com.autonavi.business.ajx3;

import android.view.View;

/**
 * An activity that can show native views over its script pages, one per slot.
 */
public interface IAjxActivity {
    void addCustomView(int slot, View view);

    void removeCustomView(int slot);
}
