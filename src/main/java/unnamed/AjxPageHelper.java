package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * AJX 页面辅助接口
 */
public interface AjxPageHelper extends ModuleComponent {
    /**
     * Binds an order to the AJX context's page; the other members make QR codes, handle login,
     * check storage, list the module classes and handle battery optimisation.
     */
    void bindPage(IAjxContext context, String orderInfo);
    void requestIgnoreBatteryOptimizations(JsFunctionCallback callback);
    void handleLogin(String token);
    boolean isStorageInsufficient(Context context);
    String createQrCode(String text, int size);
    Class[] getModuleClasses();
    boolean isIgnoringBatteryOptimizations();
}
