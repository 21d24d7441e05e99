/* Stand-in for the script engine's built-in phone module; the program only lists it. */
package com.autonavi.minimap.ajx3.modules.internalmodules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

public class AjxModulePhone extends AbstractModule {
    public AjxModulePhone(IAjxContext context) {
        super(context);
    }
}
