/* Stand-in for the script engine's path helper: script paths use '/' and resolve "." and "..". */
package com.autonavi.minimap.ajx3.util;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PathUtils {
    private PathUtils() {
    }

    public static String preProcessUrl(String url) {
        return url == null ? "" : url.trim().replace('\\', '/');
    }

    /** Resolves path against the folder basePath (ending in '/'). */
    public static String processPath(String basePath, String path) {
        String joined = path.startsWith("/") ? path : basePath + path;
        Deque<String> parts = new ArrayDeque<>();
        for (String part : joined.split("/", -1)) {
            if (part.equals("..")) {
                if (!parts.isEmpty() && !parts.peekLast().isEmpty()) {
                    parts.removeLast();
                }
            } else if (!part.equals(".")) {
                parts.addLast(part);
            }
        }
        return String.join("/", parts);
    }
}
