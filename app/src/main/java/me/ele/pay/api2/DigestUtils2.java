/*
 * Hashes a string by encoding it as UTF-8, running it through a MessageDigest and returning the
 * digest as lowercase hex via HexUtils. MD5 results are 32 characters long and SHA-256 results are
 * 64.
 */
package me.ele.pay.api2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils2 {

    /**
     * A null input throws NullPointerException. UTF-8 is a charset every Java platform must
     * support, so the wrapped encoding exception is not expected in practice.
     */
    public static String md5(String s) throws UnsupportedOperationException, NullPointerException {
        try {
            return digest(s.getBytes("UTF-8"), "MD5");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    public static String sha256(String s) throws UnsupportedOperationException, NullPointerException {
        try {
            return digest(s.getBytes("UTF-8"), "SHA-256");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    private static String digest(byte[] src, String algo) throws UnsupportedOperationException {
        try {
            MessageDigest md = MessageDigest.getInstance(algo);
            md.update(src);
            return HexUtils.toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new UnsupportedOperationException(e);
        }
    }
}
