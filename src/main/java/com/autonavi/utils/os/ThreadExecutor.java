package com.autonavi.utils.os;

/**
 * Runs a task on the shared background pool.
 */
public final class ThreadExecutor {

    public static void post(Runnable task) {
        ThreadPool.defaultPool().execute(task);
    }
}
