/*
 * Exposes one static executor that every caller shares.
 */
package com.autonavi.utils.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The program's shared background pool (4 threads, idle ones end after 30 s).
 */
public final class ThreadPool {
    /**
     * Core and maximum sizes are both 4 and the queue is unbounded, so a fifth concurrent task
     * waits in the queue instead of adding a thread.
     */
    private static final ThreadPoolExecutor DEFAULT = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        // This also lets the four core threads end after being idle; new threads start on the next
        // task.
        DEFAULT.allowCoreThreadTimeOut(true);
    }

    public static ExecutorService defaultPool() {
        return DEFAULT;
    }
}
