/*
 * Holds one request for HttpService. The method and URL are fixed at construction. Headers keep
 * insertion order, and a repeated name replaces its earlier value. The body stays null unless set.
 */
package com.autonavi.core.network.inter.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What HttpService sends: method, full URL (query included), headers and an optional body sent
 * as is.
 */
public class HttpRequest {
    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] body;

    public HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        // The live map is returned, so changes made by the caller reach the request.
        return headers;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
