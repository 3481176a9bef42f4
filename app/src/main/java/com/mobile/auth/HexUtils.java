/*
 * Converts a hexadecimal string into bytes, two characters per byte, and on any thrown error
 * reports it and returns null instead.
 */
package com.mobile.auth;

import com.mobile.auth.gatewayauth.ExceptionReporter;

/**
 * Hex工具类
 */
public class HexUtils {

    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F' };

    public static byte[] hexToBytes(String data) {
        try {
            if (data == null) {
                return null;
            }
            char[] chars = data.toCharArray();
            // Odd-length input loses its last character, because the length is halved with integer
            // division.
            byte[] result = new byte[chars.length / 2];
            for (int i = 0; i < result.length; i++) {
                int hi = Character.digit(chars[i * 2], 16);
                int lo = Character.digit(chars[i * 2 + 1], 16);
                int ret = (hi << 4) | lo;
                // Maps 128..255 onto the signed byte range; for "FF", hi 15 and lo 15 give 255,
                // which is stored as -1.
                if (ret > 127) { // java byte最大值为 127 最小值为-128
                    ret = ret - 256;
                }
                result[i] = (byte)(ret);
            }
            return result;
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

}
