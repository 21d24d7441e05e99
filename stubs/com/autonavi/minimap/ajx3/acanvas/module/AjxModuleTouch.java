/* Stand-in for the script engine's built-in canvas-touch module; the program only lists it. */
package com.autonavi.minimap.ajx3.acanvas.module;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

public class AjxModuleTouch extends AbstractModule {
    public AjxModuleTouch(IAjxContext context) {
        super(context);
    }
}
