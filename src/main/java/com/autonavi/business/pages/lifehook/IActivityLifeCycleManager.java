package com.autonavi.business.pages.lifehook;

/**
 * Hears the activities' lifecycle and the app's foreground, background and exit.
 */
public interface IActivityLifeCycleManager {
    void onCreated(Class<?> activity);

    void onStarted(Class<?> activity);

    void onResumed(Class<?> activity);

    void onPaused(Class<?> activity);

    void onStopped(Class<?> activity);

    void onDestroyed(Class<?> activity);

    void onForeground(Class<?> activity);

    void onBackground(Class<?> activity);

    void onExit(Class<?> activity);
}
