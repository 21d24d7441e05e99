package com.autonavi.services.account.api;

/**
 * The account service other bundles reach through BundleServiceManager.
 */
public interface IAccountService {
    /**
     * Ties the stored login token to the push set-up.
     */
    void bindPushService();

    /**
     * The stored login token, empty when nobody is logged in.
     */
    String getLoginToken();
}
