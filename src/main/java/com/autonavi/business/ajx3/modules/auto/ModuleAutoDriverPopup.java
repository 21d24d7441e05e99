/*
 * Registers the module "ajx.auto_popup" with four script methods: showPopup, hidePopup, callback
 * and dismiss. Each body fetches the ServiceRegistry instance and the module's IAjxContext through
 * getContext(), and discards both. None of the methods reads its string arguments or invokes the
 * supplied JsFunctionCallback, so nothing is sent back to the script.
 */
package com.autonavi.business.ajx3.modules.auto;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.ServiceRegistry;

@AjxModule(ModuleAutoDriverPopup.MODULE_NAME)
public class ModuleAutoDriverPopup extends AbstractModule {

    public static final String MODULE_NAME = "ajx.auto_popup";

    public ModuleAutoDriverPopup(IAjxContext context) {
        super(context);
    }

    @AjxMethod(value = "showPopup")
    public void showPopup(String ajxId, String backgroundColor, JsFunctionCallback jsCallBack) {
        ServiceRegistry.getInstance();
        getContext();
    }

    @AjxMethod(value = "hidePopup")
    public void hidePopup(String dismissType, String animation) {
        ServiceRegistry.getInstance();
        getContext();
    }

    /**
     * Scripts reach this method by the annotation value "callback", not by its Java name, so
     * renaming the method leaves callers unaffected while changing the value breaks them.
     */
    @AjxMethod(value = "callback")
    public void callBackToParent(String data) {
        ServiceRegistry.getInstance();
        getContext();
    }

    @AjxMethod(value = "dismiss")
    public void dismissSelf(String dismiss) {
    	ServiceRegistry.getInstance();
    	getContext();
    }
}
