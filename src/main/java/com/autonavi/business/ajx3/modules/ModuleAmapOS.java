/*
 * Gives AJX scripts OS-level queries under the module name "ajx.os": record-audio checks,
 * installed and running apps, a root check, random UUIDs, screen size and screen brightness. Every
 * script method is synchronous and reads system state through getNativeContext(). Brightness reads
 * and writes are also logged through ActionLogger, and that log is flushed and uploaded at once.
 * setBrightness(int) clamps its argument, then hands the window change to the UI thread through
 * the static setBrightness(Window, float). It returns true before the change is applied.
 */
package com.autonavi.business.ajx3.modules;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.foundation.utils.ApplicationUtil;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.foundation.utils.PermissionUtil;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AjxField;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleOS;
import com.autonavi.utils.os.UiExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionLogger;

@AjxModule("ajx.os")
public class ModuleAmapOS extends AjxModuleOS {

    /**
     * 地图主区域宽度
     */
    @AjxField("ajxMainAreaWidth")
    public Integer ajxMainAreaWidth;

    /**
     * tab bar 的宽度
     */
    @AjxField("tabBarWidth")
    public Integer tabBarWidth;

    public ModuleAmapOS(IAjxContext context) {
        super(context);
    }

    @AjxMethod(invokeMode = "sync", value = "setMainAreaWidth")
    public void setMainAreaWidth(int width) {
        // The width is stored in the shared preferences under "mainareawidth"; nothing in this
        // class reads it back.
        MapSharePreference preference = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
        preference.putIntValue("mainareawidth", width);
    }

    @AjxMethod(invokeMode = "sync", value = "isRecordAudioOn")
    public boolean isSpeechOpen() {
        // Checks only the runtime RECORD_AUDIO permission; isRecordAudioCanUse separately checks
        // whether recording actually works.
        return PermissionUtil.hasSelfPermission(getNativeContext(), new String[]{Manifest.permission.RECORD_AUDIO});
    }

    @AjxMethod(invokeMode = "sync", value = "isRecordAudioCanUse")
    public boolean isAudioCanUse() {
        return PermissionUtil.isAudioRecordCanUse();
    }

    /**
     * Combines both audio checks, and runs the usability probe only once the permission is
     * granted.
     */
    private boolean hasRecordAudioPermission() {
        boolean hasRecordAudioPermission = PermissionUtil.hasSelfPermission(getNativeContext(), new String[]{Manifest.permission.RECORD_AUDIO});
        if (hasRecordAudioPermission) {
            hasRecordAudioPermission = PermissionUtil.isAudioRecordCanUse();
        }

        return hasRecordAudioPermission;
    }


    @AjxMethod(invokeMode = "sync", value = "getUUID")
    public String getUUID() {
        return UUID.randomUUID().toString();
    }

    @AjxMethod(invokeMode = "sync", value = "isAppRunning")
    public boolean isAppRunning(String pkg) {
        // A uid of 0 or less is taken to mean the package is not installed, so both running checks
        // are skipped and false is returned.
        int uid = ApplicationUtil.getPackageUid(getNativeContext(), pkg);
        boolean ret = false;
        if (uid > 0) {
            // Either check is enough: a match by package name or a live process with the package's
            // uid counts as running.
            ret = ApplicationUtil.isAppRunning(getNativeContext(), pkg)
                || ApplicationUtil.isProcessRunning(getNativeContext(), uid);
        }

        return ret;
    }

    @AjxMethod(invokeMode = "sync", value = "isAppInstalled")
    public boolean isAppInstalled(String pkg) {
        // Uses the same uid > 0 test as isAppRunning, so the two methods agree on what counts as
        // installed.
        return ApplicationUtil.getPackageUid(getNativeContext(), pkg) > 0;
    }

    @AjxMethod(invokeMode = "sync", value = "isRootDevice")
    public boolean isRootDevice() {
        return ApplicationUtil.isRootDevice();
    }

    @AjxMethod(invokeMode = "sync", value = "getInstalledApp")
    public String getInstalledApp() {
        // Builds a JSON array with one {"pkg": ..., "name": ...} entry per ResolveInfo. If an
        // exception stops the loop, the entries gathered so far are still returned.
        PackageManager packageManager = getNativeContext().getPackageManager();
        List<ResolveInfo> info = ApplicationUtil.getInstalledApplication(getNativeContext(), false);
        JSONArray array = new JSONArray();

        try {
            for (ResolveInfo p : info) {
                //包名
                String pkgName = p.activityInfo.packageName;
                //应用名
                CharSequence appName = p.activityInfo.applicationInfo.loadLabel(packageManager);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pkg", pkgName);
                jsonObject.put("name", appName);
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array.toString();
    }

    /**
     * 修改屏幕亮度
     */
    public static void setBrightness(Window window, float lightness) {
        // lightness is a 0..1 fraction; for example 0.42f sets this window to 42% brightness,
        // whatever the system setting is.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Negative values fall back to the system brightness; 0..1 sets the window's own.
        lp.screenBrightness = lightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : lightness;
        window.setAttributes(lp);
    }


    /**
     * get brightness
     */
    @Override
    @AjxMethod(invokeMode = "sync", value = "getBrightness")
    public int getBrightness() {
        // The value is logged, then flushed and uploaded immediately, so each script read causes
        // an upload.
        int screenLightness = getScreenLightness(getNativeContext());
        Map map = new HashMap<String, String>();
        map.put("action", "ajx.os.getBrightness");
        map.put("screenLightness", String.valueOf(screenLightness));
        ActionLogger.log("native", "Brightness", map);
        ActionLogger.flush();
        ActionLogger.upload();
        return screenLightness;
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness 0 ~ 100
     * @return true
     */
    @Override
    @AjxMethod(invokeMode = "sync", value = "setBrightness")
    public boolean setBrightness(int brightness) {
        Map map = new HashMap<String, String>();
        map.put("action", "ajx.os.setBrightness");
        map.put("screenLightness before", String.valueOf(brightness));
        ActionLogger.log("native", "Brightness", map);
        ActionLogger.flush();
        ActionLogger.upload();
        // Clamping keeps the value in 0..100; for example 150 becomes 100 and then 1.0f, -5
        // becomes 0 and then 0.0f, and 42 becomes 0.42f. Because the result is never negative,
        // this path never restores the system brightness.
        if (brightness > 100) {
            brightness = 100;
        } else if (brightness < 0) {
            brightness = 0;
        }

        final float value = brightness * 0.01f;
        // The window change runs later on the UI thread through UiExecutor, so the true returned
        // below only means that the change was queued.
        UiExecutor.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Any exception from fetching the current activity's window or applying the
                    // attributes is logged with the target value and stack trace. The log is not
                    // flushed here, unlike the other brightness logs.
                    setBrightness(DoNotUseTool.getActivity().getWindow(), value);
                } catch (Exception e) {
                    Map map = new HashMap<String, String>();
                    map.put("action", "ajx.os.setBrightness");
                    map.put("screenLightness after", value + "");
                    map.put("msg", Log.getStackTraceString(e));
                    ActionLogger.log("native", "Brightness", map);
                }
            }
        });
        return true;
    }

    @AjxMethod(invokeMode = "sync", value = "getNativeScreenWidth")
    public int getNativeScreenWidth() {
        // Returns raw device pixels, not AJX units; ModuleCommonUtils.pxToAjx converts them.
        return getNativeContext().getResources().getDisplayMetrics().widthPixels;
    }

    @AjxMethod(invokeMode = "sync", value = "getNativeScreenHeight")
    public int getNativeScreenHeight() {
        return getNativeContext().getResources().getDisplayMetrics().heightPixels;
    }

}
