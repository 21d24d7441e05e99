/*
 * Keeps a bounded in-memory history of activity lifecycle events: every callback of the interface
 * becomes one text entry through record, and getEvents hands out a snapshot. A single instance is
 * shared, and the list is only touched under that instance's lock.
 */
package com.autonavi.business.pages.lifehook;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's lifecycle manager: keeps the last events it heard, each as
 * "&lt;event&gt; &lt;activity simple name&gt;" (event: created, started, resumed, paused, stopped,
 * destroyed, foreground, background, exit).
 */
public final class GlobalLifeCycleManager implements IActivityLifeCycleManager {
    private static final int MAX_EVENTS = 100;
    private static final GlobalLifeCycleManager INSTANCE = new GlobalLifeCycleManager();
    private final LinkedList<String> mEvents = new LinkedList<>();

    private GlobalLifeCycleManager() {
    }

    public static IActivityLifeCycleManager getActivityLifeCycleImpl() {
        return INSTANCE;
    }

    /**
     * The last events heard, oldest first.
     */
    public synchronized List<String> getEvents() {
        // A copy is returned so callers can read it while new events come in.
        return new ArrayList<>(mEvents);
    }

    private synchronized void record(String event, Class<?> activity) {
        // With 100 entries stored, the oldest is dropped before adding, so the 101st event pushes
        // out the first and the list never passes 100.
        if (mEvents.size() == MAX_EVENTS) {
            mEvents.removeFirst();
        }
        // Only the simple class name is kept, for example "resumed MainActivity"; the package is
        // dropped.
        mEvents.add(event + " " + activity.getSimpleName());
    }

    @Override
    public void onCreated(Class<?> activity) {
        record("created", activity);
    }

    @Override
    public void onStarted(Class<?> activity) {
        record("started", activity);
    }

    @Override
    public void onResumed(Class<?> activity) {
        record("resumed", activity);
    }

    @Override
    public void onPaused(Class<?> activity) {
        record("paused", activity);
    }

    @Override
    public void onStopped(Class<?> activity) {
        record("stopped", activity);
    }

    @Override
    public void onDestroyed(Class<?> activity) {
        record("destroyed", activity);
    }

    @Override
    public void onForeground(Class<?> activity) {
        record("foreground", activity);
    }

    @Override
    public void onBackground(Class<?> activity) {
        record("background", activity);
    }

    @Override
    public void onExit(Class<?> activity) {
        record("exit", activity);
    }
}
