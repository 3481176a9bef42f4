/*
 * Converts between byte arrays and uppercase hexadecimal text, and encodes strings as UTF-8 bytes.
 * Each static method first hands the call to an installed IpChange patch when one is supported,
 * otherwise runs its own code; any Throwable escaping that code is passed to
 * ExceptionProcessor.processException and the method returns null.
 */
package com.mobile.auth;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionProcessor;

public class HexCodec {
    private static transient IpChange $ipChange;
    private static final String TAG = "O0000Oo";
    /**
     * Indexed by a 4-bit value from 0 to 15, so index 10 yields 'A'; output is therefore always
     * uppercase.
     */
    private static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHexString(byte[] data) {
        IpChange change = $ipChange;
        // Hot-patch hook: delegate to the patched implementation when one is installed
        if (AndroidInstantRuntime.support(change, "176005")) {
            return (String) change.ipc$dispatch("176005", new Object[]{data});
        }
        try {
            // Null and empty input both yield an empty string rather than null.
            if (data == null || data.length == 0) {
                return "";
            }

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < data.length; i++) {
                // The mask is needed because bytes are signed: for byte -1 the shift still gives
                // -1, and masking leaves 15, so 'F'; the next line appends the low nibble the same
                // way, giving "FF".
                sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]);
                sb.append(HEX_DIGITS[data[i] & 0x0F]);
            }

            return sb.toString();
        } catch (Throwable t) {
            try {
                ExceptionProcessor.processException(t);
                return null;
            } catch (Throwable t1) {
                ExceptionProcessor.processException(t1);
                return null;
            }
        }
    }

    public static byte[] fromHexString(String hexStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176023")) {
            return (byte[]) change.ipc$dispatch("176023", new Object[]{hexStr});
        }
        if (hexStr == null) {
            return null;
        }

        try {
            final char[] chars = hexStr.toCharArray();
            // Two characters make one byte, so with an odd length the last character is never
            // read.
            final byte[] bytes = new byte[chars.length / 2];

            for (int i = 0; i < bytes.length; ++i) {
                int b = (Character.digit(chars[i * 2], 16) << 4) | Character.digit(chars[i * 2 + 1], 16);

                // For "FF" the digits give 15 << 4 | 15 = 255, which becomes -1 here.
                if (b > 127) { // java的byte是signed数据，范围是-128~127
                    b -= 256;
                }

                bytes[i] = (byte) b;
            }

            return bytes;
        } catch (Throwable t) {
            try {
                ExceptionProcessor.processException(t);
                return null;
            } catch (Throwable t1) {
                ExceptionProcessor.processException(t1);
                return null;
            }
        }
    }

    public static byte[] toUtf8Bytes(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176046")) {
            return (byte[]) change.ipc$dispatch("176046", new Object[]{str});
        }
        try {
            // Starts as an empty array so that a failing getBytes returns zero bytes instead of
            // null, after the error is passed to Logger.error under TAG.
            byte[] retval = {};
            try {
                // A null str throws here and, caught by the inner handler, also yields the empty
                // array.
                retval = str.getBytes("UTF-8");
            } catch (Throwable e) {
                Logger.error(TAG, "getBytes error", e);
            }
            return retval;
        } catch (Throwable t) {
            try {
                ExceptionProcessor.processException(t);
                return null;
            } catch (Throwable t1) {
                ExceptionProcessor.processException(t1);
                return null;
            }
        }
    }
}
