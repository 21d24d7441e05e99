/*
 * Supplies the app's ApplicationConfig: with isSdk false, as here, it builds a config from the
 * serverkey values and marks LocalRes as not SDK; a subclass that returns true from isSdk gets the
 * config from getConfig instead.
 */
package com.autonavi.business.application;

import com.autonavi.foundation.utils.LocalRes;
import com.autonavi.server.aos.serverkey;

public class MapApplication extends BaseMapApplication {

    @Override
    public ApplicationConfig getApplicationConfig() {
        ApplicationConfig config;
        // The SDK branch gets null from getConfig unless a subclass overrides it, and the base
        // class then falls back to a default config.
        if (isSdk()) {
            LocalRes.isSDK = true;
            config = getConfig();
        } else {
            LocalRes.isSDK = false;
            config = new ApplicationConfig();
            // Each push, social and navigation key is copied from serverkey into its matching
            // setter.
            config.setEmAppKey(serverkey.getEMKey());
            config.setCloudPushAppKey(serverkey.getACloudPushAppId());
            config.setCloudPushAppSecret(serverkey.getACloudPushAppSecret());
            config.setXiaomiPushId(serverkey.getXiaoMiPushId());
            config.setXiaomiPushKey(serverkey.getXiaoMiPushKey());
            config.setOppoPushKey(serverkey.getOppoPushId());
            config.setOppoPushSecret(serverkey.getOppoPushKey());
            config.setWechatAppId(serverkey.getWetChatAppId());
            config.setTecentAppId(serverkey.getTecentAppId());
            config.setDingTalkAppId(serverkey.getDingTalkAppId());
            config.setAmapOpenSdkKey(serverkey.getOpenSdkKey());
            config.setMeizuAppKey(serverkey.getMeiZuPushKey());
            config.setMeizuAppId(serverkey.getMeiZuPushId());
        }

        return config;
    }

    @Override
    public boolean isSupportImmersive() {
        // Immersive support is on here, while the base class returns false.
        return true;
    }


    protected boolean isSdk() {
        return false;
    }

    protected ApplicationConfig getConfig() {
        return null;
    }
}
