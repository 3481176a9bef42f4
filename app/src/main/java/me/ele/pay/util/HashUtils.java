/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-256 and returns lowercase hex via HexUtils: 32
 * characters for MD5, 64 for SHA-256. A null value throws NullPointerException.
 */
package me.ele.pay.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static String md5(String value) throws UnsupportedOperationException,
            NullPointerException {
        try {
            return digest(value.getBytes("UTF-8"), "MD5");
        } catch (UnsupportedEncodingException impossible) {
            // Every Java platform must support UTF-8, so this checked exception is only rewrapped
            // as unchecked.
            throw new UnsupportedOperationException(impossible);
        }
    }

    public static String sha256(String value) throws UnsupportedOperationException,
            NullPointerException {
        try {
            return digest(value.getBytes("UTF-8"), "SHA-256");
        } catch (UnsupportedEncodingException impossible) {
            throw new UnsupportedOperationException(impossible);
        }
    }

    private static String digest(byte[] bytes, String algorithm) throws UnsupportedOperationException {
        try {
            final MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(bytes);
            return HexUtils.toHex(digest.digest());
        } catch (NoSuchAlgorithmException impossible) {
            // Both algorithms are standard MessageDigest names; the checked exception is rewrapped
            // the same way.
            throw new UnsupportedOperationException(impossible);
        }
    }

}
