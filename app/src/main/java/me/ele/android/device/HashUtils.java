/*
 * Text helpers for device identifiers: they turn whitespace runs into underscores and hash strings
 * to lowercase hex MD5.
 */
package me.ele.android.device;

import android.text.TextUtils;

import java.security.MessageDigest;

public class HashUtils {
    public static String normalizeSpaces(String str) {
        return !TextUtils.isEmpty(str)?str.replaceAll("\\s+", "_"):str;
    }

    public static String md5(String raw) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. On any failure the raw input is returned
            // unhashed.
            md.update(raw.getBytes());
            byte[] b = md.digest();
            return toHex(b);
        } catch (Exception e) {
            e.printStackTrace();
            return raw;
        }
    }

    private static String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer(buf.length * 2);

        for (int i = 0; i < buf.length; ++i) {
            // Masking with 240 keeps the high nibble without sign extension, so byte 0xAB yields
            // 'a' then 'b'.
            strbuf.append(Character.forDigit((buf[i] & 240) >> 4, 16));
            strbuf.append(Character.forDigit(buf[i] & 15, 16));
        }

        return strbuf.toString();
    }
}
