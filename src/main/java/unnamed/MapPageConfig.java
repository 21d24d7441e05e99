/*
 * Declares the splash and map activities as this module's pages and builds its launch intent to
 * open the splash screen first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvibex.R;
import com.renvibex.activity.NewMapActivity;
import com.renvibex.activity.SplashActivity;

import java.util.Arrays;
import java.util.List;

public final class MapPageConfig implements PageModule {

    @Override
    public final int getPriority() {
        // The priority value is the generated resource id of the common_toast layout, so it
        // depends on resource generation.
        return R.layout.common_toast;
    }

    @Override
    public final List<Class<?>> getActivityClasses() {
        return Arrays.asList(SplashActivity.class, NewMapActivity.class);
    }

    @Override
    public final Intent createLaunchIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }
}
