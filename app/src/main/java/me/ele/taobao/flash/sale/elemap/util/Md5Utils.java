/*
 * Hashes a string with MD5 and formats the 16-byte digest as 32 lowercase hex characters.
 */
package me.ele.taobao.flash.sale.elemap.util;

import java.security.MessageDigest;

public class Md5Utils {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 对字符串进行 MD5 hash，返回 32 位小写 hex
     */
    public static String md5Hex(String input) {
        if (input == null) {
            return "";
        }
        // Null input and any failure while digesting both yield an empty string; the bytes come
        // from the platform default charset.
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(input.getBytes());
            result = toHex(digest);
        } catch (Throwable ignore) {
        }
        return result;
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[32];
        int i = 0;
        for (byte b : bytes) {
            // Each byte gives its high nibble, then its low nibble, e.g. 0x3f becomes "3f"; the
            // fixed 32-char array matches the MD5 digest length.
            chars[i++] = HEX_DIGITS[(b >>> 4) & 0x0F];
            chars[i++] = HEX_DIGITS[b & 0x0F];
        }
        return new String(chars);
    }

}
