package com.bluetooth.printer;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

/**
 * One of the app's listed script modules; it has no methods in this program.
 */
public class ModuleBluetooth extends AbstractModule {
    public ModuleBluetooth(IAjxContext context) {
        super(context);
    }
}
