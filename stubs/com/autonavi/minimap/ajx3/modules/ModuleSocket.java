/* Stand-in for the script engine's built-in socket module; the program only lists it. */
package com.autonavi.minimap.ajx3.modules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

public class ModuleSocket extends AbstractModule {
    public ModuleSocket(IAjxContext context) {
        super(context);
    }
}
