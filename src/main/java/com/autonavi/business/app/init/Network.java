/*
 * Groups the network start-up step, which hands the application to NetworkReachability to begin
 * watching reachability; the step does no other work and records its end under the name Network.
 */
package com.autonavi.business.app.init;

import com.autonavi.business.wing.WingApplication;
import com.autonavi.foundation.network.util.NetworkReachability;

/**
 * Network start-up.
 */
public class Network {

    /**
     * Starts network reachability tracking.
     */
    public static class NetworkInitialization extends Initialization {

        @Override
        public void doInitialization(WingApplication application) {
            NetworkReachability.start(application);
        }

        @Override
        String getBizName() {
            return "Network";
        }
    }
}
