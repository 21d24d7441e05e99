package com.autonavi.business.ajx3.network;

/**
 * Holder of the native request callback.
 */
public class NetRequest {

    /**
     * Answers a native request with its HTTP status, the status the server sent, the response
     * headers and body.
     */
    public interface NativeNetRequestCallback {
        void callback(int statusCode, int originCode, String headerFields, String body);
    }
}
