package unnamed;

import android.app.Activity;

import com.autonavi.foundation.common.IPageContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * Tracks the current page id and context, opens named pages, and handles back presses and release.
 */
public interface PageController extends ModuleComponent {
    IPageContext getPageContext();
    void setPageId(String pageId);
    String getPageId();
    void openPage(String pageName, IAjxContext context);
    boolean onBackPressed(Activity activity);
    void release();
}
