/*
 * Computes MD5 digests and renders them as lowercase hex. getMd5(String) encodes the text as UTF-8
 * and hashes those bytes. getMd5Hex turns the 16-byte digest into 32 characters, and toHexString
 * maps each byte to two characters through the lookup table. Failures come back as a null digest,
 * a fixed zero string or an empty string, depending on the entry point.
 */
package com.taobao.android.searchbaseframe.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.ele.base.log.LogUtil2;

public class SearchMD5Util {
    private static final String LOG_TAG = "SearchMD5Util";
    private final static char[] HEX_CHARS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f'};

    /**
     * 将byte数组转换成16进制字符串
     *
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking before shifting drops the sign extension, so a negative byte such as 0xAB
            // gives left 10 ('a') and right 11 ('b'), which appends "ab".
            int left = (b & 0xf0) >>> 4;
            sb.append(HEX_CHARS[left]);
            int right = b & 0xf;
            sb.append(HEX_CHARS[right]);
        }
        return sb.toString();
    }

    static public String getMd5Hex(byte[] bytes) {
        byte[] md5byte = getMd5(bytes);
        // A null digest, from null input or a missing MD5 provider, yields the fixed zero string
        // instead of null.
        return md5byte != null ? toHexString(md5byte) : "0000000000000000";
    }

    public static byte[] getMd5(byte[] bytes) {
        byte[] md5byte = null;
        try {
            if (bytes != null) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(bytes);
                md5byte = md.digest();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5byte;
    }

    /**
     * Hashes the characters of the argument itself, not the content of any file. Null input
     * returns "", and any exception is logged and also returns "".
     */
    public static String getMd5(String filePath) {
        try {
            if(filePath == null) {
                return "";
            }
            return getMd5Hex(filePath.getBytes("utf-8"));
        } catch (Exception e) {
            LogUtil2.error(LOG_TAG, "md5 error");
        }
        return "";
    }
}
