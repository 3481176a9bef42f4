/*
 * Computes MD5 digests of files and strings as hex text and compares hash strings ignoring case.
 * fileMd5 streams a file through the digest from newMd5Digest and prints it as lowercase hex.
 * stringMd5 digests UTF-8 bytes and passes them to toHex, which prints uppercase hex; isSameHash
 * ignores case, so either form can be matched. Every static method first asks
 * AndroidInstantRuntime.support about its id and, if that is true, returns the ipc$dispatch result
 * instead of running its own body.
 */
package com.lorradex.log;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@VersionInfo(version = {0, 1, 1622, 39})
public final class HashUtils {
    private static transient IpChange $ipChange = null;
    // Uppercase digits indexed by a 4-bit value from 0 to 15, used only by toHex.
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private HashUtils() {
    }

    // Returns null when the platform has no MD5 provider, so callers must check for null, as
    // stringMd5 does.
    private static MessageDigest newMd5Digest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214559")) {
            return (MessageDigest) ipChange.ipc$dispatch("214559", new Object[0]);
        }
        try {
            return MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    // A null or empty local hash never matches, even when the remote one is also empty. A null
    // remote hash gives false through equalsIgnoreCase.
    public static boolean isSameHash(String localHash, String remoteHash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214562")) {
            return ((Boolean) ipChange.ipc$dispatch("214562", new Object[]{localHash, remoteHash})).booleanValue();
        } else if (TextUtils.isEmpty(localHash)) {
            return false;
        } else {
            return localHash.equalsIgnoreCase(remoteHash);
        }
    }

    // Returns null on any exception, including a missing or unreadable file. The finally block
    // closes the stream and ignores any failure while closing.
    public static String fileMd5(File filePathName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214564")) {
            return (String) ipChange.ipc$dispatch("214564", new Object[]{filePathName});
        }
        DigestInputStream messageDigest = null;
        try {
            messageDigest = new DigestInputStream(new FileInputStream(filePathName), newMd5Digest());
            // The buffer only sets the chunk size; the digest covers the whole file whatever its
            // length.
            byte[] buffer = new byte[8192];
            // Reading through the stream feeds every byte into the digest
            while (messageDigest.read(buffer) != -1) {
            }
            byte[] digest = messageDigest.getMessageDigest().digest();
            StringBuilder digestBuilder = new StringBuilder();
            for (byte digestByte : digest) {
                // %02x pads each byte to two lowercase digits, e.g. 10 becomes "0a"; a negative
                // byte such as -1 prints as "ff".
                digestBuilder.append(String.format("%02x", Byte.valueOf(digestByte)));
            }
            return digestBuilder.toString();
        } catch (Exception e) {
            e.getMessage();
            return null;
        } finally {
            if (messageDigest != null) {
                try {
                    messageDigest.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    // A null or empty input, or a missing MD5 provider, yields "" rather than a digest.
    public static String stringMd5(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214566")) {
            return (String) ipChange.ipc$dispatch("214566", new Object[]{value});
        }
        MessageDigest messageDigest = newMd5Digest();
        if (messageDigest != null && !TextUtils.isEmpty(value)) {
            byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
            synchronized (HashUtils.class) {
                bytes = messageDigest.digest(bytes);
            }
            return toHex(bytes);
        }
        return "";
    }

    public static String toHex(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214567")) {
            return (String) ipChange.ipc$dispatch("214567", new Object[]{bytes});
        } else if (bytes == null || bytes.length == 0) {
            return null;
        } else {
            int len = bytes.length;
            // Each byte becomes two characters, high nibble first.
            char[] chars = new char[len << 1];
            int i = 0;
            int j = 0;
            while (i < len) {
                int j2 = j + 1;
                char[] cArr = HEX_DIGITS;
                // Masking with 240 and then 15 ignores the sign. For example, byte 0x3C gives
                // index 3 ('3') and index 12 ('C'), and -1 gives 'F' and 'F'.
                chars[j] = cArr[(bytes[i] & 240) >> 4];
                j = j2 + 1;
                chars[j2] = cArr[bytes[i] & 15];
                i++;
            }
            return new String(chars);
        }
    }
}
