/*
 * Exposes one script-callable method, showLoopedMessages, under the module name "ajx.auto_widget".
 * The call only fetches the ServiceRegistry instance and discards it, so the message argument has
 * no effect and nothing is returned to the script.
 */
package com.autonavi.business.ajx3.modules.auto;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.ServiceRegistry;

@AjxModule(ModuleAutoDriverNativeWidget.MODULE_NAME)
public class ModuleAutoDriverNativeWidget extends AbstractModule {

    public static final String MODULE_NAME = "ajx.auto_widget";

    public ModuleAutoDriverNativeWidget(IAjxContext context) {
        super(context);
    }

    @AjxMethod("showLoopedMessages")
    public void showLoopedMessages(String message) {
    	ServiceRegistry.getInstance();
    }

}
