package com.autonavi.services.pay.wxpay.ajx;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

/**
 * One of the app's listed script modules; it has no methods in this program.
 */
public class ModuleWxpay extends AbstractModule {
    public ModuleWxpay(IAjxContext context) {
        super(context);
    }
}
