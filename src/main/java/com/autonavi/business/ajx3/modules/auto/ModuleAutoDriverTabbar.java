/*
 * Registers the module "ajx.auto_tabbar" with four script methods: enableTabbar, disableTabbar,
 * goToTab and gotoTabWithData. Each body only calls ServiceRegistry.getInstance(). The index,
 * name, data and callback-string arguments are never read, so any values, including nulls, pass
 * through without effect.
 */
package com.autonavi.business.ajx3.modules.auto;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.ServiceRegistry;

@AjxModule(ModuleAutoDriverTabbar.MODULE_NAME)
public class ModuleAutoDriverTabbar extends AbstractModule {

    public static final String MODULE_NAME = "ajx.auto_tabbar";

    public ModuleAutoDriverTabbar(IAjxContext context) {
        super(context);
    }

    @AjxMethod(value = "enableTabbar")
    public void enableTabbar() {
    	ServiceRegistry.getInstance();
    }

    @AjxMethod(value = "disableTabbar")
    public void disableTabbar() {
    	ServiceRegistry.getInstance();
    }

    @AjxMethod(value = "goToTab")
    public void goToTab(int index, String jsCallBack) {
    	ServiceRegistry.getInstance();
    }
    
    /**
     * The script name "gotoTabWithData" differs in case from "goToTab" above, and scripts must
     * match the annotation value exactly.
     */
    @AjxMethod(value = "gotoTabWithData")
    public void gotoTabWithData(int index, String name, String morePageName, String data) {
    	ServiceRegistry.getInstance();
    }

}
