/*
 * Queries the package manager and activity manager about other apps, probes for an su binary, and
 * stores or reads the chosen enterprise id in the save_mult_cp preferences. Both running checks
 * share runningProcesses, which turns a missing service or a null list into an empty list, so
 * their loops then find nothing and return false. Reading the enterprise id falls back to the
 * value serverkey gives when nothing was saved, and clearMultCpData wipes the whole save_mult_cp
 * file, not only that key.
 */
package com.autonavi.foundation.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.autonavi.server.aos.serverkey;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Installed and running apps, root check, and the chosen CP's enterprise id (kept in the
 * save_mult_cp preferences as "eid").
 */
public final class ApplicationUtil {
    public static boolean sctxLongLinkEnable = true;

    /** The package's uid, or -1 when it is not installed. */
    public static int getPackageUid(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationInfo(pkg, 0).uid;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }

    public static boolean isAppRunning(Context context, String pkg) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            // Matches either the process name or any package hosted in that process, so a package
            // running under another process name is still found.
            if (pkg.equals(info.processName) || (info.pkgList != null && Arrays.asList(info.pkgList).contains(pkg))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isProcessRunning(Context context, int uid) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            // Any process with that uid counts, so apps sharing one uid all report as running.
            if (info.uid == uid) {
                return true;
            }
        }
        return false;
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        return list == null ? new ArrayList<>() : list;
    }

    public static boolean isRootDevice() {
        // The mere presence of an su file in any of these folders counts as root; nothing is
        // executed.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** Launchable apps; system apps only when includeSystem is set. */
    public static List<ResolveInfo> getInstalledApplication(Context context, boolean includeSystem) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> result = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // With includeSystem false only apps without FLAG_SYSTEM remain; an app with several
            // launcher activities appears once per activity.
            if (includeSystem || (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                result.add(info);
            }
        }
        return result;
    }

    public static void saveYyEid(String eid) {
        new MapSharePreference(MapSharePreference.SharePreferenceName.save_mult_cp).putStringValue("eid", eid);
    }

    public static String getYyEidUserDefault() {
        // Until saveYyEid has run, or after clearMultCpData, this returns the id serverkey
        // supplies.
        return new MapSharePreference(MapSharePreference.SharePreferenceName.save_mult_cp)
                .getStringValue("eid", serverkey.getYYEid());
    }

    public static void clearMultCpData() {
        MapSharePreference sp = new MapSharePreference(MapSharePreference.SharePreferenceName.save_mult_cp);
        // clear is only staged on the wrapper's editor; commit writes it to disk synchronously.
        sp.clear();
        sp.commit();
    }
}
