package unnamed;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * Bridge from native code to JS functions, async or not, with an optional string parameter and a
 * result callback.
 */
public interface JsBridge extends ModuleComponent {
    void initFaceDetect(Context context);
    void scanFace(Context context, String methodName, JsFunctionCallback callback);
    void registerFace(Context context, String methodName, JsFunctionCallback callback);
    void startFaceScan(IAjxContext context, String methodName, String params, JsFunctionCallback callback);
    void finishFaceScan(IAjxContext context);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
