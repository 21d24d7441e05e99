package com.autonavi.business.ajx3;

/**
 * A page that shows a script page.
 */
public interface Ajx3PageInterface {
}
