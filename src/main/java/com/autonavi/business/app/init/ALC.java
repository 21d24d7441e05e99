/*
 * Sets up the ALC logging module during app start-up. initAMapLog finds an "alc" directory under
 * the app's SD-card file dir and feeds any cached cloud control JSON into a shared strategy
 * object. It then fills a fresh AlcState holder with a key, the directory path, two network
 * clients and two numeric limits, and checks them. Context, state and strategy then go to
 * AlcLogInitializer, after which an appInit action is logged. Nothing is initialized when no
 * SD-card dir is available.
 */
package com.autonavi.business.app.init;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.autonavi.business.app.amapLog.AMAPLogNetwork;
import com.autonavi.business.app.amapLog.AMapLogAllInCloudStrategy;
import com.autonavi.business.app.amapLog.AMapLogAllInNetwork;
import com.autonavi.business.wing.WingApplication;
import com.autonavi.foundation.network.NetworkParam;
import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.foundation.utils.MapSharePreference;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.List;

import unnamed.ActionLogger;
import unnamed.AlcLogGroups;
import unnamed.AlcLogInitializer;
import unnamed.AlcState;

/**
 * Initializes the ALC log module.
 */
public class ALC extends Initialization {

    private final String                    TAG = ALC.class.getSimpleName();
    /**
     * Created with a null argument and kept per instance. The same object is registered as the
     * pending strategy and also passed to AlcLogInitializer, so cloud data loaded into it reaches
     * both.
     */
    private AMapLogAllInCloudStrategy mLogAllInCloudStrategy = new AMapLogAllInCloudStrategy(null);

    @Override
    public void doInitialization(WingApplication application) {
        initAMapLog(application);
    }

    @NonNull
    @Override
    String getBizName() {
        return "ALC";
    }

    private void initAMapLog(Application application) {
        String sdRootPath = FileUtil.getAppSDCardFileDir();
        // Without an SD-card directory the method returns silently: no state is built, no
        // initializer runs and the appInit action is not logged.
        if (TextUtils.isEmpty(sdRootPath)) {
            return;
        }
        AlcState.Holder holder = new AlcState.Holder();
        File alcFileDir = new File(sdRootPath, "alc");
        MapSharePreference cloudSP = new MapSharePreference(
            MapSharePreference.SharePreferenceName.ALC_Cloud_Config);
        String cloudJsonStr = cloudSP.getStringValue("alc_record_control", null);
        // Cloud data is applied only when a non-empty string was stored under alc_record_control.
        // Otherwise the strategy keeps whatever state its constructor gave it.
        if (!TextUtils.isEmpty(cloudJsonStr))
            mLogAllInCloudStrategy.setCloudData(cloudJsonStr);

        AlcState.setPendingStrategy(holder.instance, mLogAllInCloudStrategy);
        AlcState.resetRunning(holder.instance);
        AlcState.setAppKey(holder.instance, NetworkParam.getDiv());
        AlcState.setAppSecret(holder.instance, alcFileDir.getAbsolutePath());
        AlcState.setNetwork(holder.instance, new AMAPLogNetwork());
        AlcState.setRecordNetwork(holder.instance, new AMapLogAllInNetwork());
        AlcState.setMode(holder.instance, 80);
        AlcState.setTimeout(holder.instance, 153600);

        Context context = application.getApplicationContext();
        // An empty value from NetworkParam.getDiv(), an empty directory path or a null network
        // aborts start-up with InvalidParameterException, which propagates out of
        // doInitialization.
        if (TextUtils.isEmpty(AlcState.getAppKey(holder.instance))
            || TextUtils.isEmpty(AlcState.getAppSecret(holder.instance))
            || AlcState.getNetwork(holder.instance) == null) {
            throw new InvalidParameterException("Logs日志参数设置错误!");
        }

        // Any mode of zero or below is replaced by AlcState.getDefaultLimit(); the timeout check
        // below does the same with getMaxCacheBytes().
        if (AlcState.getMode(holder.instance) <= 0) {
            AlcState.setMode(holder.instance, AlcState.getDefaultLimit());
        }

        if (AlcState.getTimeout(holder.instance) <= 0) {
            AlcState.setTimeout(holder.instance, AlcState.getMaxCacheBytes());
        }

        AlcLogInitializer.initialize(context, holder.instance, mLogAllInCloudStrategy);

        // 记录APP初始化
        ActionLogger.logAction("native", "appInit", "");

    }

    /**
     * 获取所有精准上报的长列表开关组集合
     */
    private LongSparseArray getLogAllInGroupSwitchList(boolean alcSwitch, MapSharePreference sp) {
        // Builds one entry per id from AlcLogGroups.getGroupIds(). With alcSwitch true, each id
        // takes the boolean stored in sp under its decimal string, defaulting to true when absent.
        // With alcSwitch false, every id maps to false. A duplicate id keeps the value written
        // last.
        LongSparseArray switchList = new LongSparseArray();
        List<Long> logAllInGroupId = AlcLogGroups.getGroupIds();
        int size = logAllInGroupId.size();
        for (int i = 0; i < size; i++) {
            if (alcSwitch) {
                switchList.put(logAllInGroupId.get(i), sp.getBooleanValue(String.valueOf(logAllInGroupId.get(i)), true));    // 由这个来控制精准上报开关
            } else {
                switchList.put(logAllInGroupId.get(i), false);    // 由这个来控制精准上报开关
            }
        }
        return switchList;
    }
}
