/* Stand-in for the script engine's built-in media module; the program only lists it. */
package com.autonavi.minimap.ajx3.modules.internalmodules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

public class AjxModuleMedia extends AbstractModule {
    public AjxModuleMedia(IAjxContext context) {
        super(context);
    }
}
