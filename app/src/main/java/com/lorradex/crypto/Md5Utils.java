/*
 * Lowercase-hex MD5 helpers for files, UTF-8 strings and byte arrays. Each hashing call creates
 * its own MessageDigest, so nothing is shared between calls, and all three hashing methods return
 * null on failure. Their results go through toHex, which rejects null input and out-of-range
 * slices.
 */
package com.lorradex.crypto;

import com.lorradex.annotation.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5 工具类（输出小写十六进制）。
 */
@VersionInfo(value = {0, 1, 744, 67})
public class Md5Utils {
    /** 小写十六进制字符表。 */
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 字节数组转十六进制字符串。
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) throw new NullPointerException("bytes is null");
        return toHex(bytes, 0, bytes.length);
    }

    /**
     * 字节数组片段转十六进制字符串。
     */
    public static String toHex(byte[] bytes, int start, int length) {
        if (bytes == null) throw new NullPointerException("bytes is null");
        // A negative length passes this check but then fails when the array is allocated, with
        // NegativeArraySizeException.
        if (start < 0 || start + length > bytes.length) throw new IndexOutOfBoundsException();
        char[] result = new char[length * 2];
        int i = 0;
        for (int j = 0; j < length; j++) {
            // & 0xFF widens the byte to 0..255 so that >> 4 indexes 0..15; -1 becomes 255, which
            // gives "ff".
            int b = bytes[start + j] & 0xFF;
            result[i++] = HEX_DIGITS[b >> 4];
            result[i++] = HEX_DIGITS[b & 0xF];
        }
        return new String(result, 0, result.length);
    }

    /**
     * 计算文件的 MD5（流式分块读取，8KB 缓冲区），失败时返回 null。
     */
    public static String fileMd5(File file) {
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (digest == null) return null;
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // The loop ends when read returns -1 at end of file; hashing 8192-byte chunks gives
            // the same digest as hashing the whole file at once.
            while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // This runs after the return value has been computed, and close errors never change
            // the result.
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                // ignore close exception
            }
        }
    }

    /**
     * 计算字符串（UTF-8）的 MD5，空串或失败时返回 null。
     */
    public static String md5OfString(String value) {
        try {
            // An empty string yields null rather than the hash of empty input.
            if (value == null || value.length() == 0) return null;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes("UTF-8"));
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算字节数组的 MD5，空数组或失败时返回 null。
     */
    public static String md5OfBytes(byte[] data) {
        try {
            // Like md5OfString, empty input yields null instead of a digest.
            if (data == null || data.length == 0) return null;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
