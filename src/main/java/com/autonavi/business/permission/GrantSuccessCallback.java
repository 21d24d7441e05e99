package com.autonavi.business.permission;

/**
 * Told when every required permission has been dealt with.
 */
public interface GrantSuccessCallback {
    void onGrantSuccess();
}
