package unnamed;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * The account module's face checks: set-up, registering and verifying the face of the user with a
 * yyEID, and a scan session that a page starts and finishes, with the scan's activity results.
 */
public interface JsBridge extends ModuleComponent {
    void initFaceDetect(Context context);
    void scanFace(Context context, String yyEid, JsFunctionCallback callback);
    void registerFace(Context context, String yyEid, JsFunctionCallback callback);
    void startFaceScan(IAjxContext context, String id, String params, JsFunctionCallback callback);
    void finishFaceScan(IAjxContext context);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
