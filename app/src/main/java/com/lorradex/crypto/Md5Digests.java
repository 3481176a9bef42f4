/*
 * Hashes strings with MD5 into uppercase hex using one MessageDigest that is created at class load
 * and shared by every caller. md5Hex serializes access to it by locking on the class, then toHex
 * turns the 16-byte digest into 32 characters.
 */
package com.lorradex.crypto;

import com.lorradex.annotation.VersionInfo;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要计算（输出大写十六进制），共享同一个 MessageDigest 实例。
 */
@VersionInfo(value = {0, 1, 744, 108})
public class Md5Digests {

    private Md5Digests() {
        // 禁止实例化
    }

    /** 共享 MD5 MessageDigest 实例。 */
    public static final MessageDigest MD5_DIGEST = createMd5Digest();

    /** UTF-8 字符集。 */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /** 大写十六进制字符表。 */
    public static final char[] HEX_UPPER = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private static MessageDigest createMd5Digest() {
        try {
            // MessageDigest matches algorithm names case-insensitively, so "md5" resolves to
            // standard MD5.
            return MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 计算 MD5 摘要（返回大写十六进制），输入为 null 时返回空串。
     */
    public static String md5Hex(String content) {
        MessageDigest md = MD5_DIGEST;
        if (content == null) return "";
        // Encoding happens outside the lock so that only the digest call is serialized; digest
        // also resets the shared instance for the next caller.
        byte[] bytes = content.getBytes(UTF_8);
        // 共享实例非线程安全，需加锁
        synchronized (Md5Digests.class) {
            bytes = md.digest(bytes);
        }
        return toHex(bytes);
    }

    /**
     * 字节数组转大写十六进制，空数组返回 null。
     */
    public static String toHex(byte[] bytes) {
        // An empty array gives null here, whereas md5Hex maps a null string to "".
        if (bytes == null || bytes.length == 0) return null;
        char[] hex = new char[bytes.length << 1];
        int index = 0;
        for (byte b : bytes) {
            // Masking before the shift avoids sign extension: the byte 0xAB (-85) & 0xF0 is 0xA0,
            // and shifting gives 10 ('A'), while the low nibble 0xB gives 'B'.
            hex[index++] = HEX_UPPER[(b & 0xF0) >> 4];
            hex[index++] = HEX_UPPER[b & 0xF];
        }
        return new String(hex);
    }
}
