package com.autonavi.business.application.delayinit;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds start-up tasks until {@link #start()} runs them once, in the order added, on the
 * caller's thread.
 */
public class DelayInitDispatcher {
    private final List<Task> mTasks = new ArrayList<>();

    public synchronized DelayInitDispatcher addTask(Task task) {
        mTasks.add(task);
        return this;
    }

    public void start() {
        List<Task> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(mTasks);
            mTasks.clear();
        }
        for (Task task : tasks) {
            task.run();
        }
    }
}
