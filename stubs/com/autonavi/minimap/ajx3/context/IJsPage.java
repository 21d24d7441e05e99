/* Stand-in for the script engine's page type: the native page that hosts a script view. */
package com.autonavi.minimap.ajx3.context;

public interface IJsPage {
}
