/*
 * Computes MD5 digests of a string, a byte array or a file's contents and renders them as
 * 32-character uppercase hex text, with null signalling empty byte input or any failure. The
 * string overload feeds the byte overload, and both the byte and file overloads pass the 16-byte
 * digest to toHex.
 */
package com.lorradex.checksum;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

@VersionInfo(
        value = {0, 1, 1858, 67}
)
public final class Md5Digest {
    private static transient /* synthetic */ IpChange $ipChange;

    // Uppercase, so the returned hex never contains lowercase letters.
    public static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'A', 'B',
                    'C', 'D', 'E', 'F'};

    /**
     * 返回字符串的MD5码
     */
    public static String md5(final String input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202744")) {
            return (String) ipChange.ipc$dispatch("202744", new Object[]{input});
        } else {
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // it; a null string throws here.
            return md5(input.getBytes());
        }
    }

    /**
     * 返回byte[]的MD5码
     */
    public static String md5(final byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202757")) {
            return (String) ipChange.ipc$dispatch("202757", new Object[]{bytes});
        } else if (bytes == null || bytes.length <= 0) {
            return null;
        } else {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(bytes);
                return toHex(md.digest());
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * converts to hex
     */
    private static String toHex(final byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202728")) {
            return (String) ipChange.ipc$dispatch("202728", new Object[]{bytes});
        } else if (bytes == null) {
            return null;
        } else {
            int i = 0;
            int len = bytes.length;
            if (len <= 0) {
                return null;
            }
            char[] out = new char[len << 1];
            // j advances twice per byte while i advances once; for byte -1 the unsigned shift and
            // the mask both give 15, so it becomes "FF".
            for (int j = 0; i < len; j++) {
                out[j++] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0F];
                out[j] = HEX_DIGITS[bytes[i] & 0x0F];
                i++;
            }
            return new String(out);
        }
    }

    public static String md5(final File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202771")) {
            return (String) ipChange.ipc$dispatch("202771", new Object[]{file});
        } else {
            int length;
            byte[] buf = new byte[8192];
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                FileInputStream fis = new FileInputStream(file);
                // Reads in 8192-byte chunks until read stops returning positive counts; an empty
                // file still yields the digest of zero bytes, unlike the byte-array overload.
                while ((length = fis.read(buf, 0, buf.length)) > 0) {
                    md.update(buf, 0, length);
                }
                fis.close();
                return toHex(md.digest());
            } catch (Exception e) {
                return null;
            }
        }
    }
}
