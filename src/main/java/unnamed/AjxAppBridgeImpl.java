/*
 * Implements AjxPageHelper, the set of host services the AJX script layer calls into. It supplies
 * the list of module classes, builds QR code strings, checks free disk space, attaches order data
 * to a page, and stores a login token before telling account listeners. It also reads and requests
 * the battery optimisation exemption through whatever activity is on top. The exemption request
 * parks the script callback on NewMapActivity so the activity's result handling can answer it
 * later. If the settings screen cannot be started, the callback is cleared and answered at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.amap.bundle.audio.ajxmodule.AjxModuleAudio;
import com.amap.bundle.im.ajxmodule.AjxModuleIm;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.modules.AjxModuleImage;
import com.autonavi.business.ajx3.modules.ModuleAlipayFreepay;
import com.autonavi.business.ajx3.modules.ModuleAmapApp;
import com.autonavi.business.ajx3.modules.ModuleAmapLoading;
import com.autonavi.business.ajx3.modules.ModuleAmapOS;
import com.autonavi.business.ajx3.modules.ModuleCloudConfig;
import com.autonavi.business.ajx3.modules.ModuleCommonUtils;
import com.autonavi.business.ajx3.modules.ModuleConvoy;
import com.autonavi.business.ajx3.modules.ModuleFacescan;
import com.autonavi.business.ajx3.modules.ModuleHistory;
import com.autonavi.business.ajx3.modules.ModuleImage;
import com.autonavi.business.ajx3.modules.ModuleImmersive;
import com.autonavi.business.ajx3.modules.ModuleJsBridge;
import com.autonavi.business.ajx3.modules.ModuleLocation;
import com.autonavi.business.ajx3.modules.ModuleLog;
import com.autonavi.business.ajx3.modules.ModuleMap;
import com.autonavi.business.ajx3.modules.ModuleNavi;
import com.autonavi.business.ajx3.modules.ModuleNetwork;
import com.autonavi.business.ajx3.modules.ModuleOcr;
import com.autonavi.business.ajx3.modules.ModulePhoto;
import com.autonavi.business.ajx3.modules.ModulePopWindow;
import com.autonavi.business.ajx3.modules.ModuleRequest;
import com.autonavi.business.ajx3.modules.ModuleSchemeTest;
import com.autonavi.business.ajx3.modules.ModuleUser;
import com.autonavi.business.ajx3.modules.ModuleVUI;
import com.autonavi.business.ajx3.modules.ModuleWebLoader;
import com.autonavi.business.ajx3.modules.sdk.ModuleSDKMap;
import com.autonavi.business.ajx3.modules.sdk.ModuleSDKOverlay;
import com.autonavi.business.ajx3.modules.sdk.ModuleSearch;
import com.autonavi.business.ajx3.modules.sdk.ModuleTBT;
import com.autonavi.business.audio.ModuleAudioRecorder;
import com.autonavi.business.permission.PermissionManager;
import com.autonavi.business.sctx.ModuleSCTX;
import com.autonavi.business.wing.BundleServiceManager;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.minimap.ajx3.acanvas.module.AjxModuleCanvas;
import com.autonavi.minimap.ajx3.acanvas.module.AjxModuleTouch;
import com.autonavi.minimap.ajx3.audio.AjxAudioModule;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.ModuleSocket;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleDB;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleFile;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleKeyboard;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleLifeCycle;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleLocalStorage;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleMedia;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModulePhone;
import com.autonavi.services.account.ajx.ModuleAccount;
import com.autonavi.services.account.api.IAccountService;
import com.autonavi.services.account.network.AccountStateDispatcher;
import com.autonavi.services.im.ModuleIM;
import com.autonavi.services.pay.wxpay.ajx.ModuleWxpay;
import com.autonavi.services.push.notification.ajx.ModuleNotification;
import com.renvibex.activity.NewMapActivity;
import com.bluetooth.printer.ModuleBluetooth;

import floatingwindow.ModuleFloatingWindow;

public final class AjxAppBridgeImpl implements AjxPageHelper {
    /**
     * Builds a new array on each call, so a caller that changes the returned array does not affect
     * what later callers receive.
     */
    @Override
    public final Class[] getModuleClasses() {
        // Every AJX module class this app exposes. A module left out of this array is never handed
        // out through getModuleClasses.
        return new Class[]{ModuleSchemeTest.class, ModuleHistory.class, ModuleRequest.class, ModuleJsBridge.class, ModulePhoto.class, ModuleLocation.class, ModuleNetwork.class, ModuleLog.class, ModuleMap.class, ModuleAmapApp.class, ModuleImage.class, ModuleSocket.class, ModuleUser.class, ModuleCommonUtils.class, ModuleAmapLoading.class, ModuleWebLoader.class, ModuleIM.class, ModuleNavi.class, ModuleAccount.class, ModuleCloudConfig.class, ModuleAlipayFreepay.class, ModuleWxpay.class, ModuleNotification.class, ModuleConvoy.class, ModuleAudioRecorder.class, ModuleAmapOS.class, ModulePopWindow.class, ModuleSDKMap.class, ModuleSDKOverlay.class, ModuleSearch.class, ModuleTBT.class, ModuleImmersive.class, ModuleVUI.class, ModuleSCTX.class, ModuleBluetooth.class, AjxModuleIm.class, ModuleFloatingWindow.class, ModuleFacescan.class, AjxModuleImage.class, AjxModuleAudio.class, AjxModuleDB.class, AjxModuleFile.class, AjxModuleKeyboard.class, AjxModuleLifeCycle.class, AjxModuleLocalStorage.class, AjxModuleMedia.class, AjxModulePhone.class, AjxModuleTouch.class, AjxModuleCanvas.class, AjxAudioModule.class, ModuleOcr.class};
    }

    @Override
    public final String createQrCode(String content, int size) {
        // Passes content and size to QrCodeUtils unchanged and returns its result as is.
        return QrCodeUtils.createQrCode(content, size);
    }

    @Override
    public final boolean isStorageInsufficient(Context context) {
        // The checker is a shared per-context instance, so the flag written below is visible to
        // any other code that holds it.
        LowSpaceChecker instance = LowSpaceChecker.getInstance(context);
        // Free space is measured again on every call rather than read from the cached flag, and
        // the fresh answer overwrites the cache before it is returned.
        instance.isLowSpace = LowSpaceChecker.isDiskSpaceLow(context);
        return instance.isLowSpace;
    }

    @Override
    public final void bindPage(IAjxContext iAjxContext, String orderInfo) {
        IJsPage jsPage = iAjxContext.getJsPage();
        // Only an Ajx3Page receives the order; any other page type, and a null page (instanceof is
        // false for null), is skipped without error.
        if (jsPage instanceof Ajx3Page) {
            ((Ajx3Page) jsPage).initOrder(iAjxContext, orderInfo);
        }
    }

    @Override
    public final void handleLogin(String token) {
        // Writes to the preference file named SharedPreferences under the key login_token_key.
        MapSharePreference mapSharePreference = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
        mapSharePreference.put("login_token_key", token);
        // The token is committed before any listener runs, so code reacting to the login can
        // already read it back from preferences.
        mapSharePreference.commit();
        IAccountService iAccountService = BundleServiceManager.getInstance().getBundleService(IAccountService.class);
        // The account service may not be registered; push binding is then skipped, but listeners
        // are still told the login completed.
        if (iAccountService != null) {
            iAccountService.bindPushService();
        }
        AccountStateDispatcher.getInstance().notifyLoginCompleteListeners(true);
    }

    @Override
    public final boolean isIgnoringBatteryOptimizations() {
        boolean enabled;
        // Only NewMapActivity can answer this query; a null top activity or any other activity
        // yields false.
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity instanceof NewMapActivity) {
            enabled = true;
            // Before API 23 Android has no battery optimisation exemption, so the app counts as
            // exempt; for example, NewMapActivity on API 22 gives true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                enabled = NewMapActivity.isIgnoringBatteryOptimizations(topActivity);
            }
        } else {
            enabled = false;
        }
        return enabled;
    }

    @Override
    public final void requestIgnoreBatteryOptimizations(JsFunctionCallback jsFunctionCallback) {
        Activity topActivity = AMapAppGlobal.getTopActivity();
        // If either condition fails, nothing happens and the callback is never invoked.
        if ((topActivity instanceof NewMapActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((NewMapActivity) topActivity).batteryOptimizationCallback = jsFunctionCallback;
            try {
                // The package URI points the system dialog at this app rather than showing the
                // general list.
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + topActivity.getPackageName()));
                // The request code must match the code the activity checks in its result handling.
                topActivity.startActivityForResult(intent, PermissionManager.REQUEST_WHITE_LIST);
            } catch (Exception e) {
                e.printStackTrace();
                // No settings screen answers, so the script hears the current state at once.
                ((NewMapActivity) topActivity).batteryOptimizationCallback = null;
                jsFunctionCallback.callback(NewMapActivity.isIgnoringBatteryOptimizations(topActivity));
            }
        }
    }
}
