package unnamed;

import android.app.Activity;

import com.autonavi.foundation.common.IPageContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * Gives the page context, the launcher's name, shows or hides the car icon, previews and clears
 * the route on the map screen and tells the map screen apart.
 */
public interface PageController extends ModuleComponent {
    IPageContext getPageContext();
    void setCarIconVisibility(String json);
    String getLauncherActivityName();
    void previewRoute(String json, IAjxContext context);
    boolean isMapActivity(Activity activity);
    void clearRoute();
}
