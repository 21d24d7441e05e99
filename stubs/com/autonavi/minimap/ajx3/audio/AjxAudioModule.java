/* Stand-in for the script engine's built-in audio module; the program only lists it. */
package com.autonavi.minimap.ajx3.audio;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

public class AjxAudioModule extends AbstractModule {
    public AjxAudioModule(IAjxContext context) {
        super(context);
    }
}
