// Stand-in for the log-upload protocol's Base64 helper (com.taobao.android.tlog.protocol.utils.Base64).
package com.taobao.android.tlog.protocol.utils;

/** Base64 through the platform's codec. */
public class Base64 {

    /** Decodes text with the platform's flags (android.util.Base64.DEFAULT, NO_WRAP …). */
    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    /** Encodes in one line, without line breaks. */
    public static String encodeBase64String(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
