/* Stand-in for the script engine's built-in file module; the program only lists it. */
package com.autonavi.minimap.ajx3.modules.internalmodules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

public class AjxModuleFile extends AbstractModule {
    public AjxModuleFile(IAjxContext context) {
        super(context);
    }
}
