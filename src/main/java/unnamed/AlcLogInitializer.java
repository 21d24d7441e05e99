package unnamed;

import android.content.Context;

import com.autonavi.business.app.amapLog.AMapLogAllInCloudStrategy;

/**
 * Starts the ALC log module with a checked AlcState: ActionLogger records into its directory from
 * now on.
 */
public final class AlcLogInitializer {
    private AlcLogInitializer() {
    }

    public static void initialize(Context context, AlcState state, AMapLogAllInCloudStrategy strategy) {
        state.cloudStrategy = strategy;
        state.running = true;
        state.startTime = System.currentTimeMillis();
        ActionLogger.state = state;
        ActionLogger.init();
    }
}
