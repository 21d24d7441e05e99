/*
 * Computes MD5 over a string's UTF-8 bytes or over a file's contents, and renders the 16-byte
 * digest as 32 lower-case hex characters. Each call gets a fresh MessageDigest, so calls on
 * different threads share no digest state.
 */
package com.autonavi.utils.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public final class MD5Util {

    /** Digest of the UTF-8 bytes. */
    public static String getStringMD5(String text) {
        MessageDigest md = digest();
        // A null text throws NullPointerException here.
        return hex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Digest of the file's content, or null when it cannot be read. */
    public static String getFileMD5(File file) {
        MessageDigest md = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop; the buffer is never empty, so 0
            // does not occur.
            for (int n; (n = in.read(buffer)) > 0; ) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            // A missing or unreadable file yields null rather than a digest of a partial read.
            return null;
        }
        return hex(md.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x pads to two digits and formats a negative byte as its unsigned value, so -1
            // becomes ff and 10 becomes 0a.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
