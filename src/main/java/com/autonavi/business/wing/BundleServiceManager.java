package com.autonavi.business.wing;

import com.autonavi.business.webivew.WebViewService;
import com.autonavi.business.webivew.api.IWebViewService;
import com.autonavi.services.account.AccountService;
import com.autonavi.services.account.api.IAccountService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services registered by their interface, the program's own account and web-view services from
 * the start; a service nobody registered is null.
 */
public class BundleServiceManager {
    private static final BundleServiceManager INSTANCE = new BundleServiceManager();
    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    private BundleServiceManager() {
        register(IAccountService.class, new AccountService());
        register(IWebViewService.class, new WebViewService());
    }

    public static BundleServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the service for its type; null removes it.
     */
    public <T> void register(Class<T> type, T service) {
        if (service == null) {
            mServices.remove(type);
        } else {
            mServices.put(type, service);
        }
    }

    public <T> T getBundleService(Class<T> type) {
        return type.cast(mServices.get(type));
    }
}
