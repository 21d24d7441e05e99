/*
 * Tells whether a string is a dotted-decimal IPv4 address; null gives false.
 */
package com.autonavi.foundation.network2.apachehttp;

import java.util.regex.Pattern;

/**
 * Textual IP address checks.
 */
public final class InetAddressUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");

    public static boolean isIPv4Address(String input) {
        return input != null && IPV4.matcher(input).matches();
    }
}
