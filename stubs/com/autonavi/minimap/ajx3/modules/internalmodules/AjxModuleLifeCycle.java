/* Stand-in for the script engine's built-in life-cycle module; the program only lists it. */
package com.autonavi.minimap.ajx3.modules.internalmodules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

public class AjxModuleLifeCycle extends AbstractModule {
    public AjxModuleLifeCycle(IAjxContext context) {
        super(context);
    }
}
