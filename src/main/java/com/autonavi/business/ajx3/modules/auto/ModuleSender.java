/*
 * Registers the module under "broadcastSender", which has no "ajx." prefix unlike the sibling
 * modules. Its single script method, sendBroadcast, fetches the ServiceRegistry instance and does
 * not read the type or data arguments.
 */
package com.autonavi.business.ajx3.modules.auto;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.ServiceRegistry;

@AjxModule(ModuleSender.MODULE_NAME)
public class ModuleSender extends AbstractModule {
	public static final String MODULE_NAME = "broadcastSender";

	public ModuleSender(IAjxContext context) {
		super(context);
	}

	@AjxMethod("sendBroadcast")
	public void sendBroadcast(int type, String data) {
		ServiceRegistry.getInstance();
	}
}
