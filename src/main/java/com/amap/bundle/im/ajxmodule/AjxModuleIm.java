package com.amap.bundle.im.ajxmodule;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

/**
 * One of the app's listed script modules; it has no methods in this program.
 */
public class AjxModuleIm extends AbstractModule {
    public AjxModuleIm(IAjxContext context) {
        super(context);
    }
}
