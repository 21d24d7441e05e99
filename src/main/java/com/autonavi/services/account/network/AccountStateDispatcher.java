/*
 * Keeps one shared dispatcher with four listener lists, one for each kind of account event. The
 * add methods append to a list. The notify methods call each listener in that list on the caller's
 * thread, in the order added. Copy-on-write lists let a listener add or remove listeners while a
 * notification runs; the running loop keeps its snapshot. A listener stays registered until
 * removeListener is called with it.
 */
package com.autonavi.services.account.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners of each kind about account events: login complete, login cancelled,
 * mobile binding cancelled and third-party binding cancelled.
 */
public final class AccountStateDispatcher {
    private static final AccountStateDispatcher INSTANCE = new AccountStateDispatcher();
    /**
     * Duplicates are kept: a listener added twice is called twice, and each removeListener call
     * drops only one copy per list.
     */
    private final List<OnLoginCompleteListener> loginCompleteListeners = new CopyOnWriteArrayList<>();
    private final List<OnCancelListener> loginCancelListeners = new CopyOnWriteArrayList<>();
    private final List<OnCancelListener> mobileCancelListeners = new CopyOnWriteArrayList<>();
    private final List<OnCancelListener> bindCancelListeners = new CopyOnWriteArrayList<>();

    /**
     * Hears that a login finished, and whether it succeeded.
     */
    public interface OnLoginCompleteListener {
        void onLoginComplete(boolean success);
    }

    /**
     * Hears that the user cancelled.
     */
    public interface OnCancelListener {
        void onCancel();
    }

    private AccountStateDispatcher() {
    }

    public static AccountStateDispatcher getInstance() {
        return INSTANCE;
    }

    public void addLoginCompleteListener(OnLoginCompleteListener listener) {
        loginCompleteListeners.add(listener);
    }

    public void addLoginCancelListener(OnCancelListener listener) {
        loginCancelListeners.add(listener);
    }

    public void addMobileCancelListener(OnCancelListener listener) {
        mobileCancelListeners.add(listener);
    }

    public void addBindCancelListener(OnCancelListener listener) {
        bindCancelListeners.add(listener);
    }

    /**
     * Removes the listener from every kind it was added to.
     */
    public void removeListener(Object listener) {
        // Removal matches by equals; a list that does not hold the listener is left unchanged.
        loginCompleteListeners.remove(listener);
        loginCancelListeners.remove(listener);
        mobileCancelListeners.remove(listener);
        bindCancelListeners.remove(listener);
    }

    public void notifyLoginCompleteListeners(boolean success) {
        // Listeners added while this loop runs are first called on the next notification.
        for (OnLoginCompleteListener listener : loginCompleteListeners) {
            listener.onLoginComplete(success);
        }
    }

    public void notifyLoginCancelListeners() {
        tell(loginCancelListeners);
    }

    public void notifyMobileCancelListeners() {
        tell(mobileCancelListeners);
    }

    public void notifyBindCancelListeners() {
        tell(bindCancelListeners);
    }

    /**
     * Shared by the three cancel events; an empty list means no calls.
     */
    private static void tell(List<OnCancelListener> listeners) {
        for (OnCancelListener listener : listeners) {
            listener.onCancel();
        }
    }
}
