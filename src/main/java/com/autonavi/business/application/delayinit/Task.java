package com.autonavi.business.application.delayinit;

/**
 * Work put off until {@link DelayInitDispatcher#start()}.
 */
public interface Task {
    void run();
}
