package com.autonavi.business.app.init;

import com.autonavi.business.app.DailyPerfAppInitTimeRecorder;
import com.autonavi.business.wing.WingApplication;
import com.autonavi.common.utils.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of the application's start; steps are run through {@link ProcessInitScheduling}.
 */
public abstract class Initialization {

    public abstract void doInitialization(WingApplication application);

    abstract String getBizName();

    /**
     * Runs the step and records its end; a failing step is logged so the steps after it still run.
     */
    void run(WingApplication application) {
        try {
            doInitialization(application);
        } catch (RuntimeException e) {
            Logs.e("Initialization", getBizName() + " failed: " + e);
        }
        DailyPerfAppInitTimeRecorder.onSegmentEnd(getBizName());
    }

    /**
     * Steps added with then run in the order added; the noOrder steps follow them, with no order
     * promised among themselves.
     */
    public static class ProcessInitScheduling {
        private final List<Initialization> mOrdered = new ArrayList<>();
        private final List<Initialization> mUnordered = new ArrayList<>();

        public ProcessInitScheduling then(Initialization step) {
            mOrdered.add(step);
            return this;
        }

        public ProcessInitScheduling noOrder(Initialization step) {
            mUnordered.add(step);
            return this;
        }

        public void invoke(WingApplication application) {
            for (Initialization step : mOrdered) {
                step.run(application);
            }
            for (Initialization step : mUnordered) {
                step.run(application);
            }
        }
    }
}
