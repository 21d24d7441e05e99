package com.autonavi.core.network.inter.response;

/**
 * A successful response read as text.
 */
public class StringResponse {
    private final String body;

    public StringResponse(String body) {
        this.body = body;
    }

    public String getResponseBodyString() {
        return body;
    }
}
