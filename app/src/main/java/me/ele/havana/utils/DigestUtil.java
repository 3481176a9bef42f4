/*
 * Turns a string into a lower-case hex digest. sha256 hashes the UTF-8 bytes and formats every
 * byte with toHex. md5 hashes the default-charset bytes and formats the fixed 16-byte digest with
 * md5ToHex, returning an empty string on any error.
 */
package me.ele.havana.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    private static transient IpChange $ipChange;
    /**
     * Lower-case digits indexed by nibble value, used by md5ToHex.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public DigestUtil() {
    }

    // Returns the input unchanged if hashing is unavailable.
    public static String sha256(String text) {
        if (AndroidInstantRuntime.support($ipChange, "56506")) {
            return (String) $ipChange.ipc$dispatch("56506", new Object[]{text});
        } else {
            try {
                // Only the two checked exceptions are caught, so a null text throws out of this
                // method.
                MessageDigest digest = MessageDigest.getInstance("sha-256");
                digest.update(text.getBytes("utf-8"));
                return toHex(digest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return text;
        }
    }

    private static String toHex(byte[] bytes) {
        if (AndroidInstantRuntime.support($ipChange, "56478")) {
            return (String) $ipChange.ipc$dispatch("56478", new Object[]{bytes});
        } else {
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 255 maps a negative byte into 0..255, and a one-digit result is
                // padded. Example: byte -1 gives "ff", and byte 10 gives "a", padded to "0a". A
                // 32-byte SHA-256 digest yields 64 characters.
                String hex = Integer.toHexString(255 & bytes[i]);
                if (hex.length() == 1) {
                    buffer.append("0");
                }

                buffer.append(hex);
            }

            return buffer.toString();
        }
    }

    public static String md5(String text) {
        if (AndroidInstantRuntime.support($ipChange, "56524")) {
            return (String) $ipChange.ipc$dispatch("56524", new Object[]{text});
        } else {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, whereas sha256 fixes UTF-8.
                byte[] input = text.getBytes();
                byte[] hashed = digest.digest(input);
                return md5ToHex(hashed);
            } catch (Throwable e) {
                return "";
            }
        }
    }

    private static final String md5ToHex(byte[] bytes) {
        if (AndroidInstantRuntime.support($ipChange, "56493")) {
            return (String) $ipChange.ipc$dispatch("56493", new Object[]{bytes});
        } else {
            // Sized for exactly 16 bytes, the MD5 digest length, at two characters each.
            char[] chars = new char[32];
            int index = 0;

            for (int i = 0; i < 16; ++i) {
                byte value = bytes[i];
                // The unsigned shift and mask keep the high nibble even for negative bytes.
                // Example: byte -1 gives 15 for both nibbles, so "ff"; byte 0x3c gives "3c".
                chars[index++] = HEX_DIGITS[value >>> 4 & 15];
                chars[index++] = HEX_DIGITS[value & 15];
            }

            return new String(chars);
        }
    }
}
