/* Stand-in for the script engine's callback: a script function handed to a module method. */
package com.autonavi.minimap.ajx3.core;

public interface JsFunctionCallback {
    void callback(Object... args);
}
