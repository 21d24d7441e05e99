package floatingwindow;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

/**
 * One of the app's listed script modules; it has no methods in this program.
 */
public class ModuleFloatingWindow extends AbstractModule {
    public ModuleFloatingWindow(IAjxContext context) {
        super(context);
    }
}
