/*
 * Collects a URL, common params, body params and headers, then buildRequest turns them into one
 * POST HttpRequest. Common params are appended to the URL query, body params are url-encoded as
 * UTF-8, and the body is gzipped when the Content-Encoding header is gzip. The getters return the
 * live maps, so changes through them affect the next buildRequest.
 */
package com.autonavi.business.app.amapLog.network;

import com.autonavi.core.network.inter.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * A log upload request: a POST whose common params go into the URL's query and whose params form
 * the url-encoded body, gzipped when the "Content-Encoding" header says gzip.
 */
public class AmapLogHttpRequest {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> customCommonParams = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addCustomCommonParam(String key, String value) {
        customCommonParams.put(key, value);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getCustomCommonParams() {
        return customCommonParams;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public HttpRequest buildRequest() throws IOException {
        String query = encode(customCommonParams);
        // The separator depends on whether the URL already has a query. For "u?a=1" and {k:"v w"}
        // the result is "u?a=1&k=v+w", and with no common params the URL is used unchanged.
        HttpRequest request = new HttpRequest("POST", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        // Added after the caller's headers, whatever they contain.
        request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        byte[] body = encode(params).getBytes("UTF-8");
        // The header check is case-insensitive on the value but looks up the key exactly as
        // "Content-Encoding".
        if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(body);
            }
            // The bytes are read only after the try block has closed the gzip stream, which writes
            // its trailer. Reading inside the block would give an incomplete archive.
            body = bytes.toByteArray();
        }
        request.setBody(body);
        return request;
    }

    private static String encode(Map<String, String> map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is sent as an empty string, giving "key=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}
