package com.autonavi.common;

/**
 * Result callback: a value on success, the error otherwise.
 */
public interface Callback<T> {
    void callback(T result);

    void error(Throwable throwable, boolean callbackOnUi);
}
