/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-256 and returns the digest as lowercase hex via
 * HexUtil. Checked encoding and algorithm exceptions are wrapped as UnsupportedOperationException,
 * so callers need no try block.
 */
package me.ele.pay.network;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * A null val throws NullPointerException; the result is 32 hex characters.
     */
    public static String md5(String val) throws UnsupportedOperationException, NullPointerException {
        try {
            return digest(val.getBytes("UTF-8"), "MD5");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * The result is 64 hex characters, two per digest byte.
     */
    public static String sha256(String val) throws UnsupportedOperationException, NullPointerException {
        try {
            return digest(val.getBytes("UTF-8"), "SHA-256");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    private static String digest(byte[] str, String algorithm) throws UnsupportedOperationException {
        try {
            // A fresh MessageDigest is made on each call, so concurrent callers share no digest
            // state.
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(str);
            String retVal = HexUtil.toHex(digest.digest());
            return retVal;
        } catch (NoSuchAlgorithmException e) {
            throw new UnsupportedOperationException(e);
        }
    }

}
