/*
 * Stand-in for the downloader SDK's MD5 helpers.
 */
package com.taobao.downloader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MD5 in hex of the text's UTF-8 bytes; "" for null. */
    public static String getTextMd5(String text) {
        if (text == null) {
            return "";
        }
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The MD5 in hex of the file's bytes, or null when it cannot be read. */
    public static String getFileMd5(String path) {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether the file exists and its MD5 equals {@code md5}, ignoring case. */
    public static boolean isMd5Same(String md5, String path) {
        if (md5 == null || path == null || !new File(path).isFile()) {
            return false;
        }
        String actual = getFileMd5(path);
        return actual != null && actual.equalsIgnoreCase(md5.trim());
    }
}
