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
    void initialize2(Context context);
    void callJsAsync(Context context, String methodName, JsFunctionCallback callback);
    void callJs(Context context, String methodName, JsFunctionCallback callback);
    void callJsWithParams(IAjxContext context, String methodName, String params, JsFunctionCallback callback);
    void bindContext(IAjxContext context);
    void onActivityResult2(int requestCode, int resultCode, Intent data);
}
