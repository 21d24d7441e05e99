/* Stand-in for the search SDK's error: a request the search replacement cannot answer. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
