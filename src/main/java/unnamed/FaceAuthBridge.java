/*
 * Routes face-recognition requests from JS pages to two native managers: RPSDKManager handles
 * enrolment and verification by id, and ShangTangManager runs a scan flow bound to an Ajx3Page. A
 * started flag links startFaceScan to finishFaceScan: starting sets it, and finishing tears the
 * scan down only when it is set, then clears it so a repeated finish only logs. Activity results
 * pass straight through to ShangTangManager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.services.account.util.RPSDKManager;
import com.autonavi.services.account.util.ShangTangManager;

import java.util.HashMap;
import java.util.Map;

public final class FaceAuthBridge implements JsBridge {
    /**
     * Set on every startFaceScan call, even when the page is not an Ajx3Page and no scan was
     * actually started.
     */
    boolean started = false;

    @Override
    public final void initFaceDetect(Context context) {
        RPSDKManager.getInstance(context).initialize(context);
    }

    @Override
    public final void registerFace(Context context, String yyEid, JsFunctionCallback jsFunctionCallback) {
        // initialize is called before each request, so the manager is ready even if initFaceDetect
        // never ran.
        RPSDKManager instance = RPSDKManager.getInstance(context);
        instance.initialize(context);
        instance.faceAuthenticate(yyEid, jsFunctionCallback);
    }

    @Override
    public final void scanFace(Context context, String yyEid, JsFunctionCallback jsFunctionCallback) {
        RPSDKManager instance = RPSDKManager.getInstance(context);
        instance.initialize(context);
        // Same initialize-then-call pattern as registerFace, but asks the manager to verify
        // instead of authenticate.
        instance.verify(yyEid, jsFunctionCallback);
    }

    @Override
    public final void startFaceScan(IAjxContext ajxCtx, String id, String params, JsFunctionCallback jsFunctionCallback) {
        started = true;
        // The callback is registered before the page type check, so it is replaced even when the
        // scan does not start.
        ShangTangManager.getInstance().setJsCallback(jsFunctionCallback);
        IJsPage ijspage = ajxCtx.getJsPage();
        if (ijspage instanceof Ajx3Page) {
            ShangTangManager.getInstance().start((Ajx3Page) ijspage, id, params);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ShangTangManager.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void finishFaceScan(IAjxContext ajxCtx) {
        // Every finish call is logged with the flag's value before it is reset, including calls
        // with no scan in progress.
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("action", "shangTangFinish");
        hashmap.put("isStart", String.valueOf(started));
        ActionLogger.log("native", "stfacesdk", hashmap);
        if (started) {
            started = false;
            IJsPage jspage = ajxCtx.getJsPage();
            // The flag is already cleared at this point, so a page that is not an Ajx3Page leaves
            // the scan unfinished and a later finish will not retry.
            if (jspage instanceof Ajx3Page)
                ShangTangManager.getInstance().finish((Ajx3Page) jspage);
        }
    }
}
