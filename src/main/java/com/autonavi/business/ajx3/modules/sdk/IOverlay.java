package com.autonavi.business.ajx3.modules.sdk;

/**
 * Something drawn on the map that can be shown and hidden by its id.
 */
public interface IOverlay {

    void show();

    void hide();
}
