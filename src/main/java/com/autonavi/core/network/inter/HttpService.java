/*
 * Runs one blocking HTTP exchange per send call on the calling thread. It opens a connection to
 * the request URL, applies the method, headers and body, and rejects any status of 300 or above.
 * It then reads the whole body as text in the Content-Type charset. The text is wrapped in a
 * StringResponse and cast to the requested type, so callers pass StringResponse.class or a
 * supertype.
 */
package com.autonavi.core.network.inter;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.StringResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends an HttpRequest synchronously over HttpURLConnection; a status of 300 or more is an
 * IOException.
 */
public final class HttpService {
    private static final HttpService INSTANCE = new HttpService();

    public static HttpService getInstance() {
        return INSTANCE;
    }

    public <T> T send(HttpRequest request, Class<T> type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // 15 s to connect and 30 s per read; a timeout surfaces as an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                // Fixed-length streaming sends Content-Length and writes the body without
                // buffering it again.
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Checked before any reading, so the body of a rejected response is never read.
            if (code >= 300) {
                throw new IOException("HTTP " + code + " from " + request.getUrl());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the copy.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            // A type that is neither StringResponse nor one of its supertypes throws
            // ClassCastException here.
            return type.cast(new StringResponse(new String(bytes.toByteArray(), charset(connection))));
        } finally {
            // Runs on success and on every failure path, including the status check.
            connection.disconnect();
        }
    }

    private static Charset charset(HttpURLConnection connection) {
        String contentType = connection.getContentType();
        int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        try {
            // For "text/html; charset=ISO-8859-1" the text after the 8 characters of "charset=" is
            // cut at ";" and trimmed to ISO-8859-1. No charset, or an unknown or malformed name,
            // gives UTF-8.
            return at < 0 ? StandardCharsets.UTF_8 : Charset.forName(contentType.substring(at + 8).split(";")[0].trim());
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
    }
}
