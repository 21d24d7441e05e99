package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Page module contract: a launch Intent, the Activity classes it owns, and an ordering priority.
 */
public interface PageModule extends ModuleComponent {
    Intent createLaunchIntent(Context context);
    List<Class<?>> getActivityClasses();
    int getPriority();
}
