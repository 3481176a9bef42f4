/*
 * Computes MD5 digests and renders them as lowercase hexadecimal. md5Hex encodes the string with
 * the platform default charset, md5 hashes the bytes with a digest obtained from getDigest, and
 * toHex writes each byte as two hex digits. getDigest returns a new instance on each call, so no
 * digest state is shared between callers.
 */
package me.ele.hb.a.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util2 {
    private static transient IpChange $ipChange;
    /**
     * Lowercase digits indexed by a four-bit value from 0 to 15.
     */
    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private Md5Util2() {
    }

    /**
     * A missing MD5 algorithm is rethrown as an unchecked RuntimeException, so callers need no
     * checked-exception handling.
     */
    static MessageDigest getDigest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107603")) {
            return (MessageDigest) ipChange.ipc$dispatch("107603", new Object[0]);
        }
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] md5(byte[] bArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107610")) {
            return (byte[]) ipChange.ipc$dispatch("107610", new Object[]{bArr});
        }
        return getDigest().digest(bArr);
    }

    public static byte[] md5Bytes(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107615")) {
            return (byte[]) ipChange.ipc$dispatch("107615", new Object[]{str});
        }
        // getBytes() uses the platform default charset, so the hash of non-ASCII text depends on
        // that charset.
        return md5(str.getBytes());
    }

    public static String md5Hex(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107621")) {
            return (String) ipChange.ipc$dispatch("107621", new Object[]{str});
        }
        return toHex(md5Bytes(str));
    }

    private static String toHex(byte[] bArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107570")) {
            return (String) ipChange.ipc$dispatch("107570", new Object[]{bArr});
        }
        return toHexWithSeparator(bArr, null);
    }

    private static String toHexWithSeparator(byte[] bArr, Character ch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107586")) {
            return (String) ipChange.ipc$dispatch("107586", new Object[]{bArr, ch});
        }
        // Capacity is two characters per byte, or three with a separator; for example, a 16-byte
        // MD5 digest gives 32 characters without a separator.
        StringBuffer stringBuffer = new StringBuffer(bArr.length * (ch != null ? 3 : 2));
        for (int i = 0; i < bArr.length; i++) {
            // The byte is sign-extended to int before the shift, and masking with 15 keeps only
            // the high nibble; for example, byte 0xAB (-85) gives 10 and 11, written as "ab".
            int i2 = (bArr[i] >>> 4) & 15;
            int i3 = bArr[i] & 15;
            // The separator goes only between bytes, never before the first or after the last;
            // toHex passes null, so the digits run together.
            if (i > 0 && ch != null) {
                stringBuffer.append(ch);
            }
            stringBuffer.append(HEX_DIGITS[i2]);
            stringBuffer.append(HEX_DIGITS[i3]);
        }
        return stringBuffer.toString();
    }
}
