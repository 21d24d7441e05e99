package com.autonavi.business.wing;

import android.app.Application;
import android.content.Context;
import android.content.Intent;


/**
 * Base application: splits Android's attach/create/terminate calls into the hooks subclasses
 * override and tracks the top activity for {@link AppLifecycleHandler}.
 */
public class WingApplication extends Application {
    /**
     * Set when the screen goes off, so the next start counts as a fresh app start.
     */
    public static boolean startAPP;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        onAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new AppLifecycleHandler());
        if (isMainAppReady()) {
            onApplicationCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        onApplicationTerminate();
    }

    protected void onAttachBaseContext(Context base) {
    }

    public void onApplicationCreate() {
    }

    public void onApplicationTerminate() {
    }

    /**
     * Whether the application body ({@link #onApplicationCreate()}) runs at creation; a subclass
     * that is ready to start answers true.
     */
    protected boolean isMainAppReady() {
        return false;
    }

    public boolean isMainProcess() {
        return getPackageName().equals(ProcessUtils.currentProcessName(this));
    }

    /**
     * Opens the launcher screen again in a new task.
     */
    public void restart() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
