package com.autonavi.services.push.notification.ajx;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

/**
 * One of the app's listed script modules; it has no methods in this program.
 */
public class ModuleNotification extends AbstractModule {
    public ModuleNotification(IAjxContext context) {
        super(context);
    }
}
