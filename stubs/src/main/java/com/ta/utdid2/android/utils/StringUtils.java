// Stand-in for the device-id SDK's string helpers (com.ta.utdid2.android.utils.StringUtils).
package com.ta.utdid2.android.utils;

/** Null-safe string tests. */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True when the string is null or holds only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
