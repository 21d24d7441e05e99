/*
 * Holds third-party app ids, keys and secrets set at runtime and returns them through getters that
 * never give null. Each getter replaces a missing value with a fallback on first read and stores
 * it back, so later reads return the fallback without logging again.
 */
package com.autonavi.business.application;

import android.text.TextUtils;

import com.autonavi.common.utils.Logs;
import com.autonavi.server.aos.serverkey;

/**
 * 第三方应用的各项key配置，未设置时返回默认值
 */
public class ApplicationConfig {

    private static final String TAG = "ApplicationConfig";

    /**
     * Every field starts null and changes only through its setter. Setting null again lets the
     * getter's fallback and error log apply on the next read.
     */
    private String dingTalkAppId;
    private String wechatAppId;
    private String tecentAppId;
    private String cloudPushAppKey;
    private String cloudPushAppSecret;
    private String xiaomiPushId;
    private String xiaomiPushKey;
    private String oppoPushKey;
    private String oppoPushSecret;

    private String emAppKey;
    
    private String amapOpenSdkKey;

    private String meizuAppId;
    private String meizuAppKey;

    /**
     * Logs an error and stores "" when unset. An empty string set explicitly is returned as is,
     * without logging, because only null is checked.
     */
    public String getDingTalkAppId() {
        if (dingTalkAppId == null) {
            Logs.e(TAG, "DingTalkAppId must not null!");
            dingTalkAppId = "";
        }
        return dingTalkAppId;
    }

    /**
     * Setters store the value unchanged, including null or empty strings; all defaulting happens
     * in the getters.
     */
    public void setDingTalkAppId(String dingTalkAppId) {
        this.dingTalkAppId = dingTalkAppId;
    }

    public String getWechatAppId() {
        if (wechatAppId == null) {
            Logs.e(TAG, "WechatAppId must not null!");
            wechatAppId = "";
        }
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public String getTecentAppId() {
        if (tecentAppId == null) {
            Logs.e(TAG, "TecentAppId must not null!");
            tecentAppId = "";
        }
        return tecentAppId;
    }

    public void setTecentAppId(String tecentAppId) {
        this.tecentAppId = tecentAppId;
    }

    public String getCloudPushAppKey() {
        if (cloudPushAppKey == null) {
            Logs.e(TAG, "CloudPushAppKey must not null!");
            cloudPushAppKey = "";
        }
        return cloudPushAppKey;
    }

    public void setCloudPushAppKey(String cloudPushAppKey) {
        this.cloudPushAppKey = cloudPushAppKey;
    }

    public String getCloudPushAppSecret() {
        if (cloudPushAppSecret == null) {
            Logs.e(TAG, "CloudPushAppSecret must not null!");
            cloudPushAppSecret = "";
        }
        return cloudPushAppSecret;
    }

    public void setCloudPushAppSecret(String cloudPushAppSecret) {
        this.cloudPushAppSecret = cloudPushAppSecret;
    }

    public String getXiaomiPushId() {
        if (xiaomiPushId == null) {
            Logs.e(TAG, "XiaomiPushId must not null!");
            xiaomiPushId = "";
        }
        return xiaomiPushId;
    }

    public void setXiaomiPushId(String xiaomiPushId) {
        this.xiaomiPushId = xiaomiPushId;
    }

    public String getXiaomiPushKey() {
        if (xiaomiPushKey == null) {
            Logs.e(TAG, "XiaomiPushKey must not null!");
            xiaomiPushKey = "";
        }
        return xiaomiPushKey;
    }

    public void setXiaomiPushKey(String xiaomiPushKey) {
        this.xiaomiPushKey = xiaomiPushKey;
    }

    public String getOppoPushKey() {
        if (oppoPushKey == null) {
            Logs.e(TAG, "OppoPushKey must not null!");
            oppoPushKey = "";
        }
        return oppoPushKey;
    }

    public void setOppoPushKey(String oppoPushKey) {
        this.oppoPushKey = oppoPushKey;
    }

    public String getOppoPushSecret() {
        if (oppoPushSecret == null) {
            Logs.e(TAG, "OppoPushSecret must not null!");
            oppoPushSecret = "";
        }
        return oppoPushSecret;
    }

    public void setOppoPushSecret(String oppoPushSecret) {
        this.oppoPushSecret = oppoPushSecret;
    }

    public String getEmAppKey() {
        if (emAppKey == null) {
            Logs.e(TAG, "EmAppKey must not null!");
            // Unlike the other null-checked getters, a null key becomes the fixed literal
            // "YOUR_EM_APP_KEY" rather than "".
            emAppKey = "YOUR_EM_APP_KEY";
        }
        return emAppKey;
    }

    public void setEmAppKey(String emAppKey) {
        this.emAppKey = emAppKey;
    }

    public String getAmapOpenSdkKey() {
        // Falls back for an empty value as well as null, and does so without logging. If
        // serverkey.getOpenSdkKey() also yields an empty value, the lookup repeats on every call.
        if (TextUtils.isEmpty(amapOpenSdkKey)) {
            amapOpenSdkKey = serverkey.getOpenSdkKey();
        }
        return amapOpenSdkKey;
    }

    public void setAmapOpenSdkKey(String amapOpenSdkKey) {
        this.amapOpenSdkKey = amapOpenSdkKey;
    }

    public String getMeizuAppId() {
        // Follows the same null-to-empty rule as the other push getters; only the field name in
        // the log message differs in case.
        if (meizuAppId == null) {
            Logs.e(TAG, "meizuAppId must not null!");
            meizuAppId = "";
        }
        return meizuAppId;
    }

    public void setMeizuAppId(String meizuAppId) {
        this.meizuAppId = meizuAppId;
    }

    public String getMeizuAppKey() {
        if (meizuAppKey == null) {
            Logs.e(TAG, "meizuAppKey must not null!");
            meizuAppKey = "";
        }
        return meizuAppKey;
    }

    public void setMeizuAppKey(String meizuAppKey) {
        this.meizuAppKey = meizuAppKey;
    }
}
