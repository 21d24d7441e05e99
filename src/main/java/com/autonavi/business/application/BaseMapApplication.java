/*
 * Bootstraps the map app's process: the static block prepares a shared cached thread pool,
 * onApplicationCreate fills in the configured app ids and a few main-process hooks, and then
 * hypeProcessStart registers an activity lifecycle listener, sets up push and queues a delayed
 * task. That task runs only when startDelayInit is called and picks its init steps by process: the
 * main process gets navigation setup and the full step chain, the channel process gets two steps,
 * and any other process gets none. The inner listener counts started and created activities to
 * report foreground, background and exit to the global lifecycle manager.
 */
package com.autonavi.business.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.amap.api.navi.AMapNavi;
import com.autonavi.amap.AMapBuildConfig;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.app.CrashCleanHelper;
import com.autonavi.business.app.DailyPerfAppInitTimeRecorder;
import com.autonavi.business.app.ForeAndBackTimeRecorder;
import com.autonavi.business.app.XingPanAppStartRecordLog;
import com.autonavi.business.app.init.ADCode;
import com.autonavi.business.app.init.ALC;
import com.autonavi.business.app.init.DumpCrash;
import com.autonavi.business.app.init.Hotfix;
import com.autonavi.business.app.init.Initialization;
import com.autonavi.business.app.init.Location;
import com.autonavi.business.app.init.MapDataPath;
import com.autonavi.business.app.init.Network;
import com.autonavi.business.app.init.NotificationChannel;
import com.autonavi.business.app.init.SpEncpytTransfer;
import com.autonavi.business.application.delayinit.DelayInitDispatcher;
import com.autonavi.business.application.delayinit.Task;
import com.autonavi.business.pages.lifehook.GlobalLifeCycleManager;
import com.autonavi.business.pages.lifehook.IActivityLifeCycleManager;
import com.autonavi.business.startprocess.StartProcessManager;
import com.autonavi.business.wing.ProcessUtils;
import com.autonavi.business.wing.WingApplication;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.location.LocationSDK;
import com.autonavi.foundation.log.LogManager;
import com.autonavi.foundation.utils.AppIdUtil;
import com.autonavi.foundation.utils.CommonUtils;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.foundation.utils.TinkerFileUpdateUtils;
import com.autonavi.services.push.notification.NotificationInitializer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import proguard.annotation.KeepName;

import unnamed.ServiceRegistry;
import unnamed.SystemLog;

public abstract class BaseMapApplication extends WingApplication {
    private static Application app;
    static final int TargetApi_Lifecycle = 14;
    private ActivityLifecycleListener mActivityLifecycleListener;
    /**
     * Shared pool with zero core threads, no thread limit, a 60 second idle timeout and a
     * SynchronousQueue, so each submit goes straight to an idle thread or starts a new one.
     */
    private static ExecutorService mExecutorService;
    /**
     * Starts true, so it reads as finished before any map activity exists; the listener turns it
     * false when a map activity is created and true again when one is destroyed.
     */
    private boolean mNewMapActivityDestroyed = true;
    private Handler mHandler;
    /**
     * Set in onApplicationCreate before the crash-clean check, so it is true even when that check
     * ends startup early.
     */
    public static boolean isLaunchStartApp = false;// 标记是否开始启动App
    private DelayInitDispatcher mDelayInitDispatcher;
    private ApplicationConfig applicationConfig;

    static {
        // Debug flags are forced off when the class loads, before any instance or init step can
        // read them.
        AMapBuildConfig.DebugConstant.setDebug(false);
        AMapBuildConfig.BuildConfig.setDebug(false);
        // Builds an AsyncTask without executing it, so the AsyncTask class is loaded and
        // initialized as part of loading this class.
        initAsyncTask();
        mExecutorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());//同newCachedThreadPool()
    }

    public BaseMapApplication() {
        mActivityLifecycleListener = new ActivityLifecycleListener();
    }

    @Override
    protected void onAttachBaseContext(Context base) {
        // The global application is set before the superclass attach runs, so it is already
        // available during that step.
        AMapAppGlobal.setApplication(this);
        super.onAttachBaseContext(base);
    }

    @Override
    public void onApplicationCreate() {
        super.onApplicationCreate();

        isLaunchStartApp = true;
        // Set before the config is read, so getApplication and getContext work from here onward,
        // including inside getApplicationConfig.
        app = this;
        applicationConfig = getApplicationConfig();

        // A subclass may still return null despite the annotation; a default config is used
        // instead so later reads of its getters get an object to call on.
        if (applicationConfig == null) {
            applicationConfig = new ApplicationConfig();
            Logs.e("BaseMapApplication", "applicationConfig must not null");
        }

        // When this returns true, startup stops here: the app ids, main-process hooks, the stored
        // hotfix version and hypeProcessStart are all skipped, so mDelayInitDispatcher stays
        // unset.
        if (CrashCleanHelper.onAppCreateIntercept(this)) {
            return;
        }

        {//认证配置信息
            AppIdUtil.setWxAppId(applicationConfig.getWechatAppId());
            AppIdUtil.setQQAppId(applicationConfig.getTecentAppId());
            AppIdUtil.setDingDingAppId(applicationConfig.getDingTalkAppId());
            AppIdUtil.setAmapOpenSdkKey(applicationConfig.getAmapOpenSdkKey());
        }

        // Only the main process records launch timing and installs the crash dump handler; the
        // stored hotfix version below is written in every process that gets past the intercept.
        if (isMainProcess()) {
            XingPanAppStartRecordLog.setAPPStartUp();
            DailyPerfAppInitTimeRecorder.onAppLaunch();

            //Crash监听器初始化
            new DumpCrash().doInitialization(this);
        }

        //存储当前热修复版本
        CommonUtils.mMapSharePreference.putStringValue("SP_TINKER_COLD_BOOT_VERSION", TinkerFileUpdateUtils.getCurrentVersion());


        hypeProcessStart();
    }

    /**
     * Needs hypeProcessStart to have run first, since the dispatcher is created there; this is
     * what actually triggers the queued init task.
     */
    public void startDelayInit() {
        mDelayInitDispatcher.start();
    }

    /**
     * The result is always false. Calling this again, as restartApp does, replaces the pending
     * dispatcher; restartApp unregisters the lifecycle listener first, so it is registered once.
     */
    public boolean hypeProcessStart() {
        //先设置标记。
        StartProcessManager.getInstance().setMapApplication(this);
        // Android 14.(4.0)以上才有ActivityLifecycleCallbacks，故低版本无法独立判断。
        registerActivityLifecycleListener();

        ForeAndBackTimeRecorder.startRecord();

        // Only one task is added, and its body runs later, when startDelayInit starts the
        // dispatcher, not during onApplicationCreate.
        mDelayInitDispatcher = new DelayInitDispatcher().addTask(new Task() {
            @Override
            public void run() {
                Initialization.ProcessInitScheduling initScheduling = new Initialization.ProcessInitScheduling();
                if (isMainProcess()) {
                    // Navigation setup is handed to the shared pool, so it runs alongside the
                    // scheduled steps rather than before them.
                    initNavi();
                    // The first four steps are added with then, the remaining four with noOrder,
                    // and nothing runs until invoke below.
                    initScheduling
                            .then(new SpEncpytTransfer()) // 加密Sp
                            .then(new Hotfix())//冷修复
                            .then(new MapDataPath())//地图数据存放
                            .then(new NotificationChannel())//通知

                            .noOrder(new ADCode())//城市信息
                            .noOrder(new Network.NetworkInitialization())//网络信息
                            .noOrder(new ALC())
                            .noOrder(new Location());

                    initScheduling.invoke(BaseMapApplication.this);
                    LogManager.getInstance();
                    DailyPerfAppInitTimeRecorder.onSegmentEnd("initAuiEngine");
                } else if ("com.autonavi.minimap:channel".equals(ProcessUtils.currentProcessName(BaseMapApplication.this))) {
                    initScheduling
                            .then(new SpEncpytTransfer()) // 加密Sp
                            .then(new Hotfix());
                    initScheduling.invoke(BaseMapApplication.this);
                }
            }
        });

        // Runs right away in every process that reaches hypeProcessStart, and reads
        // applicationConfig, so that field must already be set.
        initNotify();
        return false;
    }

    //初始化导航相关控件
    private void initNavi() {
        getExecutorService().submit(new Runnable() {
            @Override
            public void run() {

                // Runs on a pool thread, not the main thread.
                AMapNavi.setApiKey(getContext(), applicationConfig.getAmapOpenSdkKey());
                StringBuilder setApiKeyLog = new StringBuilder();
                SystemLog.start();
                setApiKeyLog.append("设置开平key：AMapNavi.setApiKey(").append(applicationConfig.getAmapOpenSdkKey()).append(")");
                SystemLog.stop();
                //初始化定位
                boolean firstRequested = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences).getBooleanValue("SP_FIRST_REQUESTED", true);
                // The preference defaults to true, so when nothing is stored yet, extra GPS data
                // and location are not started here; they start only once the stored value is
                // false.
                if (!firstRequested) {
                    AMapNavi.getInstance(getContext()).setIsUseExtraGPSData(true);
                    LocationSDK.getInstance().init();
                    LocationSDK.getInstance().startLocation();
                }

            }
        });
    }

    //初始化推送
    private void initNotify() {
        // The eight config values are passed by position, so their order here must match the order
        // of the init method's parameters.
        NotificationInitializer.init(getContext(),
                applicationConfig.getCloudPushAppKey(),
                applicationConfig.getCloudPushAppSecret(),
                applicationConfig.getXiaomiPushId(),
                applicationConfig.getXiaomiPushKey(),
                applicationConfig.getOppoPushKey(),
                applicationConfig.getOppoPushSecret(),
                applicationConfig.getMeizuAppId(),
                applicationConfig.getMeizuAppKey()
        );
    }

    public static void initAsyncTask() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected final Void doInBackground(Void... params) {
                return null;
            }
        };
    }

    @Override
    public void onApplicationTerminate() {
        // Termination only unregisters the lifecycle listener.
        onTerminateOver();

    }

    private void onTerminateOver() {
        unregisterActivityLifecycleListener();
    }

    public static ExecutorService getExecutorService() {
        return mExecutorService;
    }

    @Override
    protected boolean isMainAppReady() {
        return true;
    }

    public boolean restartApp() {
        unregisterActivityLifecycleListener();
        hypeProcessStart();
        // Init is redone before the superclass restart runs; the method always returns true.
        super.restart();
        return true;
    }

    @KeepName
    public static Application getApplication() {
        return app;
    }

    /**
     * Depends on app, so it fails if called before onApplicationCreate has set it.
     */
    @KeepName
    public static Context getContext() {
        return BaseMapApplication.getApplication().getApplicationContext();
    }

    public boolean isSupportImmersive() {
        return false;
    }

    /**
     * The handler gets one message with what set to 0 when a map activity is destroyed, after
     * which it is dropped and must be registered again.
     */
    public void registerHandler(Handler handler) {
        mHandler = handler;

    }

    public boolean isNewMapActivityFinished() {
        return mNewMapActivityDestroyed;
    }

    @TargetApi(TargetApi_Lifecycle)
    public void registerActivityLifecycleListener() {
        // Lifecycle callbacks exist from API 14 on; below that, no activity counting or foreground
        // and background reports happen.
        if (Build.VERSION.SDK_INT >= TargetApi_Lifecycle && mActivityLifecycleListener != null) {
            registerActivityLifecycleCallbacks(mActivityLifecycleListener);
        }
    }

    @TargetApi(TargetApi_Lifecycle)
    public void unregisterActivityLifecycleListener() {
        if (Build.VERSION.SDK_INT >= TargetApi_Lifecycle && mActivityLifecycleListener != null) {
            unregisterActivityLifecycleCallbacks(mActivityLifecycleListener);
        }
    }

    /**
     * Counts created minus destroyed activities seen while the listener was registered; the counts
     * live in the one listener instance, so they carry over when it is unregistered and registered
     * again.
     */
    public int getAliveActivityCount() {
        return mActivityLifecycleListener.getAliveActivityCount();
    }

    /**
     * Counts created activities and started activities so that onExit, onForeground and
     * onBackground fire only at the 0 to 1 and 1 to 0 edges.
     */
    @TargetApi(TargetApi_Lifecycle)
    class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        private final IActivityLifeCycleManager mActivityLifeCycleManager;
        private int mFrontActivityCount;
        private int mAliveActivityCount;

        public ActivityLifecycleListener() {
            mActivityLifeCycleManager = GlobalLifeCycleManager.getActivityLifeCycleImpl();
        }

        public int getAliveActivityCount() {
            return mAliveActivityCount;
        }

        private boolean interruptCall(Activity activity) {
            return false;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (ServiceRegistry.getInstance().pageController.isMapActivity(activity)) {
                mNewMapActivityDestroyed = false;
            }

            // Every activity is counted here, map activity or not.
            mAliveActivityCount++;
            mActivityLifeCycleManager.onCreated(activity.getClass());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (ServiceRegistry.getInstance().pageController.isMapActivity(activity)) {
                mNewMapActivityDestroyed = true;
                // The handler is only told when a map activity is destroyed, and it is cleared
                // even if none was registered, so one registration gets at most one message.
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
                mHandler = null;
            }

            mAliveActivityCount--;
            mActivityLifeCycleManager.onDestroyed(activity.getClass());
            // Fires onExit when the last created activity is destroyed, using that activity's
            // class.
            if (mAliveActivityCount == 0) {
                mActivityLifeCycleManager.onExit(activity.getClass());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mActivityLifeCycleManager.onResumed(activity.getClass());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            mActivityLifeCycleManager.onPaused(activity.getClass());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mFrontActivityCount++;
            mActivityLifeCycleManager.onStarted(activity.getClass());
            // Only the first visible activity reports foreground; for example, starting A then B
            // gives counts 1 and 2, and only A's start calls onForeground.
            if (mFrontActivityCount == 1) {
                mActivityLifeCycleManager.onForeground(activity.getClass());
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {
            mFrontActivityCount--;
            // Background is reported only when the count drops to 0 and the last stopped activity
            // is not finishing, so closing the last screen does not count as going to background.
            mActivityLifeCycleManager.onStopped(activity.getClass());

            // 当前所有Activity无可见且未结束时，认为切后台。
            if (mFrontActivityCount == 0 && !activity.isFinishing()) {
                mActivityLifeCycleManager.onBackground(activity.getClass());
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    @NonNull
    public abstract ApplicationConfig getApplicationConfig();
}
