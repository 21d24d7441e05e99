/*
 * Application startup that wires module implementations into the shared ServiceRegistry singleton
 * before the base map application starts. onCreate first constructs VersionInfo, then builds a
 * fixed array of eleven provider objects and walks it once. Each provider is tested against eleven
 * module interfaces and stored in every registry field whose interface it implements. The registry
 * fields are public and written directly, so they act as process-wide shared state. super.onCreate
 * runs last, after every assignment is done.
 */
package com.renvibex.init;

import com.autonavi.business.application.MapApplication;

import unnamed.AjxAppBridgeImpl;
import unnamed.AjxPageHelper;
import unnamed.DefaultModuleHook;
import unnamed.DefaultTabModule;
import unnamed.DialogModule;
import unnamed.FaceAuthBridge;
import unnamed.JsBridge;
import unnamed.ListenerModule;
import unnamed.MapOverlayHandler;
import unnamed.MapPageConfig;
import unnamed.ModuleComponent;
import unnamed.ModuleHook;
import unnamed.NetworkModule;
import unnamed.NullDialogModule;
import unnamed.NullListenerModule;
import unnamed.NullNetworkModule;
import unnamed.NullServiceModule;
import unnamed.NullStorageModule;
import unnamed.PageController;
import unnamed.PageModule;
import unnamed.ServiceModule;
import unnamed.ServiceRegistry;
import unnamed.StorageModule;
import unnamed.TabModule;
import unnamed.VersionInfo;

/**
 * IOC 容器注入
 */
public class TerminalAdapApplication  extends MapApplication {

    @Override
    public void onCreate() {
        // Copies the version strings into VersionConfigClass.
        new VersionInfo();
        ServiceRegistry registry = ServiceRegistry.getInstance();
        // Array order matters: when two providers implement the same interface, the later one
        // overwrites the earlier one in that registry field. A field whose interface no provider
        // implements is left as it was.
        ModuleComponent[] providers = new ModuleComponent[]{new DefaultTabModule(), new NullServiceModule(), new NullDialogModule(), new NullNetworkModule(), new NullStorageModule(), new MapOverlayHandler(), new DefaultModuleHook(), new NullListenerModule(), new FaceAuthBridge(), new MapPageConfig(), new AjxAppBridgeImpl()};
        int count = providers.length;

        // The checks are independent ifs rather than else-if, so a single provider that
        // implements, for example, both TabModule and PageModule fills both fields.
        for(int i = 0; i < count; ++i) {
            ModuleComponent provider = providers[i];
            if (provider instanceof TabModule) {
                registry.tabModule = (TabModule) provider;
            }

            if (provider instanceof ServiceModule) {
                registry.serviceModule = (ServiceModule) provider;
            }

            if (provider instanceof DialogModule) {
                registry.dialogModule = (DialogModule) provider;
            }

            if (provider instanceof NetworkModule) {
                registry.networkModule = (NetworkModule) provider;
            }

            if (provider instanceof StorageModule) {
                registry.storageModule = (StorageModule) provider;
            }

            if (provider instanceof PageController) {
                registry.pageController = (PageController) provider;
            }

            if (provider instanceof ModuleHook) {
                registry.pushModule = (ModuleHook) provider;
            }

            if (provider instanceof ListenerModule) {
                registry.listenerModule = (ListenerModule) provider;
            }

            if (provider instanceof JsBridge) {
                registry.jsBridge = (JsBridge) provider;
            }

            if (provider instanceof PageModule) {
                registry.pageModule = (PageModule) provider;
            }

            if (provider instanceof AjxPageHelper) {
                registry.ajxHelper = (AjxPageHelper) provider;
            }
        }
        // Called after the loop so the registry is already populated when the base class runs its
        // own startup.
        super.onCreate();

    }
}
