package com.baidu.lbs.waimai.antispam.utils;

import android.text.TextUtils;
import android.util.Base64;

/** Small checks and codecs of the anti-spam module. */
public class Utils {

    /** The bytes of a Base64 text; throws IllegalArgumentException for text that is not Base64. */
    public static byte[] base64Dec(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** The Base64 text of the bytes, on one line. */
    public static String base64Enc(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** The value itself; a null value throws NullPointerException with the message. */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** The text itself; null or empty text throws IllegalArgumentException with the message. */
    public static String checkNotEmpty(String text, String message) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException(message);
        }
        return text;
    }
}
