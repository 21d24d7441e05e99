/*
 * Bridges script calls under the module name "navi" to native navigation services. Speech goes
 * through the AMapNavi instance for the module's native context, logs go to AjxLogUtil, and
 * network location for navigation is switched through LocationSDK. The setters near the end accept
 * their script arguments but leave them unused.
 */
package com.autonavi.business.ajx3.modules;

import com.amap.api.navi.AMapNavi;
import com.autonavi.business.ajx3.utils.AjxLogUtil;
import com.autonavi.foundation.location.LocationSDK;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.ServiceRegistry;

@AjxModule("navi")
public class ModuleNavi extends AbstractModule {
    public static final String MODULE_NAME = "navi";
    private static final int PLAY_RING_OFF_ROUTE = 1;
    private static final int PLAY_RING_TRAFFIC_EVENT = 2;
    private static final int PLAY_RING_TURN = 100;
    private static final int PLAY_RING_CAMERA = 101;
    private static final int PLAY_RING_DOG = 102;

    public ModuleNavi(IAjxContext context) {
        super(context);
    }

    @AjxMethod("playTTS")
    public void playTTS(String content, JsFunctionCallback callback) {
        // startSpeak runs before playTTS, so text plays again even after an earlier stopTTS call;
        // the second argument, true, is passed through unchanged.
        AMapNavi.getInstance(getNativeContext()).startSpeak();
        AMapNavi.getInstance(getNativeContext()).playTTS(content, true);
        // The callback fires as soon as playTTS returns, and it echoes the same text it was given.
        callback.callback(content);
    }

    @AjxMethod("stopTTS")
    public void stopTTS() {
        // This undoes the startSpeak in playTTS, and the next playTTS call turns speech back on.
        AMapNavi.getInstance(getNativeContext()).stopSpeak();
    }

    @AjxMethod("recordLogToTagFile")
    public void recordLogToTagFile(String tag, String log) {
        AjxLogUtil.recordLogToTagFile(tag, log);
    }

    @AjxMethod(value = "isDebug", invokeMode = "sync")
    public boolean isDebug() {
        // Scripts get false on every call, whatever the build.
        return false;
    }

    @AjxMethod(value = "useNetworkNavi", invokeMode = "sync")
    public void useNetworkLocationNavi(boolean need) {
        // A true flag calls startNavi, always with true; false calls stopNavi, so scripts switch
        // this with one boolean.
        if (need) {
            LocationSDK.getInstance().startNavi(need);
        } else {
            LocationSDK.getInstance().stopNavi();
        }
    }

    @Override
    public void onModuleDestroy() {
        // This only delegates to the parent, so speech and navigation location started by this
        // module are not stopped here.
        super.onModuleDestroy();
    }

    // The setters below only touch the registry; the given values are not applied.
    @AjxMethod("setNavigateDefaultProfile")
    public void setNavigateDefaultProfile(int profile) {
        ServiceRegistry.getInstance();
    }

    @AjxMethod("setNavigateMode")
    public void setNavigateMode(int navMode) {
        ServiceRegistry.getInstance();
    }

    @AjxMethod("showRouteTrafficLayer")
    public void showRouteTrafficLayer(boolean draw) {
        ServiceRegistry.getInstance();
    }

    @AjxMethod("setIsEnableDistanceLimitationOnCalculate")
    public void setIsEnableDistanceLimitationOnCalculate(boolean open) {
        ServiceRegistry.getInstance();
    }

    @AjxMethod("setShowBuildingCollision")
    public void setShowBuildingCollision(boolean show) {
        ServiceRegistry.getInstance();
    }

    @AjxMethod("showRouteOverviewAnimation")
    public void showRouteOverviewAnimation(boolean open) {
        ServiceRegistry.getInstance();
    }

    @AjxMethod("showBuilding3D")
    public void showBuilding3D(boolean showBuilding3D) {
        ServiceRegistry.getInstance();
    }

    @AjxMethod("setFBOEnable")
    public void setFBOEnable(boolean enable) {
        ServiceRegistry.getInstance();
    }

    @AjxMethod("setRenderFpsByMode")
    public void setRenderFpsByMode(int naviMode, int fps) {
        ServiceRegistry.getInstance();
    }

    @AjxMethod("setAutoNavigateParam")
    public void setAutoNavigateParam(String jsonStr) {
        ServiceRegistry.getInstance();
    }
}
