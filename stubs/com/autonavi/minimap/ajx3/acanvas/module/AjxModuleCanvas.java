/* Stand-in for the script engine's built-in canvas module; the program only lists it. */
package com.autonavi.minimap.ajx3.acanvas.module;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

public class AjxModuleCanvas extends AbstractModule {
    public AjxModuleCanvas(IAjxContext context) {
        super(context);
    }
}
