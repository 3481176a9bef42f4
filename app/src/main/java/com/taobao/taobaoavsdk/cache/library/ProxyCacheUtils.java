/*
 * Static helpers for the proxy cache: argument checks before buffer reads, and the MD5 hex digest
 * of a string.
 */
package com.taobao.taobaoavsdk.cache.library;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Helpers of the proxy cache. */
public class ProxyCacheUtils {

    /**
     * Offset 0 passes, and length may be anything from 0 to buffer.length inclusive; an 8-byte
     * buffer accepts 8 but not 9.
     */
    static void assertBuffer(byte[] buffer, long offset, int length) {
        if (buffer == null) {
            throw new NullPointerException("Buffer must be not null!");
        }
        if (offset < 0) {
            throw new IllegalArgumentException("Data offset must be positive!");
        }
        if (length < 0 || length > buffer.length) {
            throw new IllegalArgumentException("Length must be in range [0..buffer.length]");
        }
    }

    /** Lower-case hex MD5 of the string. */
    public static String computeMD5(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lower-case hex digits, a negative byte by its unsigned
                // value (-1 gives "ff"), so the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this unchecked wrapper is not
            // expected to fire.
            throw new IllegalStateException(e);
        }
    }
}
