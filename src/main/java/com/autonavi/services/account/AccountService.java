package com.autonavi.services.account;

import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.services.account.api.IAccountService;

/**
 * The program's account service: the login token lives under "login_token_key" in the app's
 * preferences; binding push records that token as the one the push set-up (made at start by
 * NotificationInitializer) delivers to, under "push_bind_token".
 */
public class AccountService implements IAccountService {

    @Override
    public void bindPushService() {
        prefs().putStringValue("push_bind_token", getLoginToken());
    }

    @Override
    public String getLoginToken() {
        return prefs().getStringValue("login_token_key", "");
    }

    private static MapSharePreference prefs() {
        return new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
    }
}
