// Stand-in for the device-id SDK's Base64 helper (com.ta.utdid2.android.utils.Base64): only the members that the program calls.
package com.ta.utdid2.android.utils;

/** Base64 with the same flag values as android.util.Base64 (0 default, 2 no wrap). */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }
}
