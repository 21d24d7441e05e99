/*
 * Registers the module "ajx.auto_overlay" with five script methods: previewRoute, clearRoute,
 * showCarIcon, clearCarIcon and routeOverview. Each method, the constructor and onModuleDestroy
 * only call ServiceRegistry.getInstance() and discard the result, and the info arguments are never
 * read. The class keeps no fields besides its name constant, so the order of calls does not change
 * what any method does.
 */
package com.autonavi.business.ajx3.modules.auto;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.ServiceRegistry;

@AjxModule(ModuleAutoDriverOverlay.MODULE_NAME)
public class ModuleAutoDriverOverlay extends AbstractModule {

    public static final String MODULE_NAME = "ajx.auto_overlay";

    public ModuleAutoDriverOverlay(IAjxContext context) {
        super(context);
        ServiceRegistry.getInstance();
    }

    /**
     * 预览路线方案
     * @param info
     */
    @AjxMethod("previewRoute")
    public void previewRoute(String info) {
    	ServiceRegistry.getInstance();
    }

    /**
     * 清除路线方案
     * @param info
     */
    @AjxMethod("clearRoute")
    public void clearRoute(String info) {
    	ServiceRegistry.getInstance();
    }

    /**
     * 显示车位
     */
    @AjxMethod("showCarIcon")
    public void showCarIcon() {
    	ServiceRegistry.getInstance();
    }

    /**
     * 清除车位
     */
    @AjxMethod("clearCarIcon")
    public void clearCarIcon() {
    	ServiceRegistry.getInstance();
    }

    @AjxMethod("routeOverview")
    public void routeOverview() {
    	ServiceRegistry.getInstance();
    }

    @Override
    public void onModuleDestroy() {
    	// The base-class teardown runs before the registry call, so the module is already marked
    	// destroyed by AbstractModule when the call is made.
    	super.onModuleDestroy();
    	ServiceRegistry.getInstance();
    }
}
