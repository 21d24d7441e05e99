package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * AJX 页面辅助接口
 */
public interface AjxPageHelper extends ModuleComponent {
    /**
     * Binds a named page to an AJX context; other members carry callback, URL, permission and
     * resource lookups.
     */
    void bindPage(IAjxContext context, String pageName);
    void setCallback(JsFunctionCallback callback);
    void setUrl(String url);
    boolean checkPermission(Context context);
    String getStringResource(String title, int msgId);
    Class[] getPageClasses();
    boolean isEnabled();
}
