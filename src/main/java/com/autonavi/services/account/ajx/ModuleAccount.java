/*
 * Serves the scripting runtime as module "account": each @AjxMethod can be called from scripts,
 * and the "sync" ones return their value directly. Most methods pass their arguments on to
 * ServiceRegistry helpers, AccountStateDispatcher listeners, the web view bundle service or
 * Ajx3UpgradeManager. The only state written here is the stored login token, which clearLoginInfo
 * blanks for both onLogout and logoutCP. loginCP and logoutCP form a pair: one saves an id, sets a
 * stored state and runs an upgrade check; the other cancels the upgrade and clears that data
 * again.
 */
package com.autonavi.services.account.ajx;

import android.content.Intent;

import com.amap.api.navi.AmapNaviPage;
import com.autonavi.business.ajx3.upgrade.Ajx3MultiCPSPUtil;
import com.autonavi.business.ajx3.upgrade.Ajx3UpgradeManager;
import com.autonavi.business.ajx3.upgrade.NativeDownLoadPage;
import com.autonavi.business.ajx3.utils.AjxFileUtils;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.webivew.api.IWebViewService;
import com.autonavi.business.webivew.config.WebViewPageConfig;
import com.autonavi.business.webivew.presenter.BaseWebViewPresenter;
import com.autonavi.business.wing.BundleServiceManager;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.PageBundle;
import com.autonavi.foundation.log.LogRecorder;
import com.autonavi.foundation.network2.app.ConfigerHelper;
import com.autonavi.foundation.utils.ApplicationUtil;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.foundation.utils.ToastHelper;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.services.account.network.AccountStateDispatcher;

import unnamed.ActionLogger;
import unnamed.ServiceRegistry;

@AjxModule("account")
public class ModuleAccount extends AbstractModule {

    public static final String MODULE_NAME = "account";

    private static int ERROR = -2;

    boolean isStart = false;

    public ModuleAccount(IAjxContext context) {
        super(context);
    }

    /**
     * 登录 js method
     */
    @AjxMethod("onLogin")
    public void onLogin(String token) {
        // The token is passed unchanged to the registry's login helper.
        ServiceRegistry.getInstance().ajxHelper.handleLogin(token);
    }

    /**
     * 登出 js method
     */
    @AjxMethod("onLogout")
    public void onLogout() {
        // 先清掉登录信息
        clearLoginInfo();
        // The start and finish events are logged back to back with no work between them, and then
        // the route activity is exited.
        ActionLogger.onLogoutStarted();
        ActionLogger.onLogoutFinished();
        AmapNaviPage.getInstance().exitRouteActivity();
    }

    /**
     * Always returns an empty string to the calling script.
     */
    @AjxMethod(value = "getNativeLoginData", invokeMode = "sync")
    public String getNativeLoginData() {
        return "";
    }

    /**
     * 清留登录信息
     */
    private void clearLoginInfo() {
        // 清掉SharedPreferences中用户保存的信息
        MapSharePreference sp = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
        // The token is overwritten with an empty string rather than removed, so readers see ""
        // after logout.
        sp.put("login_token_key", "");
        sp.commit();
    }

    /**
     * 打开用户等级页面
     */
    @AjxMethod("openUserLevelWebView")
    public void openUserLevelWebView() {
        String url = ConfigerHelper.getInstance().getKeyValue("user_level_url");
        WebViewPageConfig config = new WebViewPageConfig(url);

        // This override hides the title bar for the level page; the check-in page uses the default
        // presenter.
        config.setWebViewPresenter(new BaseWebViewPresenter() {
            @Override
            public boolean isShowTitle() {
                return false;
            }
        });
        IWebViewService webViewService = BundleServiceManager.getInstance()
                .getBundleService(IWebViewService.class);
        // If no web view service is registered, nothing opens and the script gets no sign of it.
        if (webViewService != null) {
            webViewService.openWebViewPage(AMapPageUtil.getPageContext(), config);
        }
    }

    /**
     * 打开用户签到页面
     */
    @AjxMethod("openUserCheckinWebView")
    public void openUserCheckinWebView() {
        String url = ConfigerHelper.getInstance().getKeyValue("user_checkin_url");
        WebViewPageConfig config = new WebViewPageConfig(url);

        config.setWebViewPresenter(new BaseWebViewPresenter());

        IWebViewService webViewService = BundleServiceManager.getInstance()
                .getBundleService(IWebViewService.class);
        if (webViewService != null) {
            webViewService.openWebViewPage(AMapPageUtil.getPageContext(), config);
        }
    }

    /***
     * 通知取消登录
     */
    @AjxMethod("onCancelLogin")
    public void onCancelLogin() {
        // A single cancel notifies both the login-cancel listeners and the mobile-cancel
        // listeners.
        AccountStateDispatcher.getInstance().notifyLoginCancelListeners();
        AccountStateDispatcher.getInstance().notifyMobileCancelListeners();
    }

    /***
     * 取消绑定
     */
    @AjxMethod("onCancelThirdPartyBind")
    public void onCancelThirdPartyBind(String str) {
        // The string argument is ignored; only the bind-cancel listeners are notified.
        AccountStateDispatcher.getInstance().notifyBindCancelListeners();
    }

    /**
     * 人脸识别初始化
     */
    @AjxMethod("ajxToFaceDetectInit")
    public void ajxToFaceDetectInit() {
        ServiceRegistry.getInstance().jsBridge.initFaceDetect(getNativeContext());
    }

    /**
     * 人脸识别注册
     */
    @AjxMethod("faceDetectRegister")
    public void faceDetectRegister(String yyEID, JsFunctionCallback callback) {
        ServiceRegistry.getInstance().jsBridge.registerFace(getNativeContext(), yyEID, callback);
    }

    /**
     * 人脸识别扫描
     */
    @AjxMethod("faceDetectScan")
    public void faceDetectScan(String yyEID, JsFunctionCallback callback) {
        ServiceRegistry.getInstance().jsBridge.scanFace(getNativeContext(), yyEID, callback);
    }

    @AjxMethod("loginCP")
    public void loginCP(final String yyEID, final JsFunctionCallback callback) {
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();
        // The storage check comes first, so low storage leaves a toast and stops before the id,
        // state or directories are touched.
        if (serviceRegistry.ajxHelper.isStorageInsufficient(getNativeContext())) {
            ToastHelper.showLongToast("设备储存空间不足，请清理空间后重试");
            return;
        }
        ApplicationUtil.saveYyEid(yyEID);
        LogRecorder.recordMultiCpAndNativeLog("loginCP  >>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Ajx3MultiCPSPUtil.setLoginCPState(13, AMapPageUtil.getAppContext(), 0);
        Ajx3UpgradeManager ajx3UpgradeManager = Ajx3UpgradeManager.getInstance();
        AjxFileUtils.ensureDir(ajx3UpgradeManager.getBaseDir());
        AjxFileUtils.ensureDir(ajx3UpgradeManager.getCPDiffDir());
        // Both directories are made before the upgrade check runs, and the script's callback goes
        // to that check.
        ajx3UpgradeManager.reCheckUpgrade(callback, null);
    }

    /***
     * 获取到CP信息下载状态
     */
    @AjxMethod(value = "getLoginCPState", invokeMode = "sync")
    public int getLoginCPState() {
        // Reads the stored state synchronously and returns it to the script as an int.
        return Ajx3MultiCPSPUtil.getLoginCPState(8, AMapPageUtil.getAppContext());
    }

    @AjxMethod("logoutCP")
    public void logoutCP() {
        // Teardown order: the upgrade is cancelled, then the token and app data are cleared, then
        // the download page may open.
        Ajx3UpgradeManager.getInstance().cancelUpgradeCP();
        clearLoginInfo();
        ApplicationUtil.clearMultCpData();
        IPageContext pageContext = AMapPageUtil.getPageContext();
        PageBundle pageBundle = new PageBundle();
        pageBundle.putObject("call_back_info", null);
        pageBundle.putInt("only_load_no_down", 1);
        // The page opens only when a page context exists and the stored state reads 1; that state
        // is read before clearCpData runs. The bundle carries a null callback and
        // only_load_no_down set to 1.
        if (pageContext != null && Ajx3MultiCPSPUtil.getLoginCPState(9, getNativeContext()) == 1) {
            pageContext.startPage(NativeDownLoadPage.class, pageBundle);
        }
        Ajx3MultiCPSPUtil.clearCpData();
        // Switches off with a listener whose both callbacks do nothing, so the caller gets no sign
        // of progress.
        Ajx3UpgradeManager.getInstance().cpSwitch(false, new Ajx3UpgradeManager.LoadingCP() {
            @Override
            public void loadingFile() {

            }

            @Override
            public void loadingSucceed() {

            }
        });
    }

    /**
     * 人脸识别完成
     */
    @AjxMethod("shangTangFinish")
    public void shangTangFinish() {
        // Unlike the face-detect methods, this one and shangTangFaceScan pass getContext() to the
        // bridge, not getNativeContext().
        ServiceRegistry.getInstance().jsBridge.finishFaceScan(getContext());
    }

    /**
     * 人脸识别开始
     */
    @AjxMethod("shangTangFaceScan")
    public void shangTangFaceScan(String id, String params, JsFunctionCallback callback) {
        ServiceRegistry.getInstance().jsBridge.startFaceScan(getContext(), id, params, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ServiceRegistry.getInstance().jsBridge.onActivityResult(requestCode, resultCode, data);
    }


}
