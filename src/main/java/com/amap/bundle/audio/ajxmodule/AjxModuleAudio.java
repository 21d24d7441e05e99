package com.amap.bundle.audio.ajxmodule;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

/**
 * One of the app's listed script modules; it has no methods in this program.
 */
public class AjxModuleAudio extends AbstractModule {
    public AjxModuleAudio(IAjxContext context) {
        super(context);
    }
}
