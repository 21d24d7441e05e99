/*
 * Answers process questions from the running app processes the ActivityManager reports, read fresh
 * on each call. isProcessRunning looks up a name in the application's list. currentProcessName
 * matches this process's pid and falls back to the platform's own name on Android P and later.
 */
package com.autonavi.business.wing;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.Collections;
import java.util.List;

/**
 * Process queries on the running app processes ActivityManager reports.
 */
public class ProcessUtils {

    public static boolean isProcessRunning(String processName) {
        for (ActivityManager.RunningAppProcessInfo info : processes(AMapAppGlobal.getApplication())) {
            // An exact, case-sensitive match. Entries without a name are skipped.
            if (info.processName != null && info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public static String currentProcessName(Context context) {
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes(context)) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        // With no matching pid, Android P and later name the current process directly; older
        // versions give null.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }

    private static List<ActivityManager.RunningAppProcessInfo> processes(Context context) {
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        // A null context, a missing service or a null list all become an empty list, so callers
        // simply loop.
        return list == null ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : list;
    }
}
