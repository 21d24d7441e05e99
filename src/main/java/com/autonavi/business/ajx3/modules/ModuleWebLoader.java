package com.autonavi.business.ajx3.modules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

/**
 * One of the app's listed script modules; it has no methods in this program.
 */
public class ModuleWebLoader extends AbstractModule {
    public ModuleWebLoader(IAjxContext context) {
        super(context);
    }
}
