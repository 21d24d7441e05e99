package com.autonavi.services.im;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

/**
 * One of the app's listed script modules; it has no methods in this program.
 */
public class ModuleIM extends AbstractModule {
    public ModuleIM(IAjxContext context) {
        super(context);
    }
}
