package com.youku.phone.xcdnengine;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Helpers of the xcdn engine. */
public class Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex MD5 of the text's UTF-8 bytes; null gives null. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (Exception e) {
            return null;
        }
    }
}
