/* Stand-in for the script engine's built-in database module; the program only lists it. */
package com.autonavi.minimap.ajx3.modules.internalmodules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

public class AjxModuleDB extends AbstractModule {
    public AjxModuleDB(IAjxContext context) {
        super(context);
    }
}
