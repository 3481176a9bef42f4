package com.taobao.android.pissarro.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    private static final String HASH_ALGORITHM = "MD5";
    /**
     * Base 36 uses the digits 0-9 and the letters a-z.
     */
    private static final int RADIX = 10 + 26; // 10 digits + 26 letters

    public static String encrypt(String source) {
        // getBytes() without a charset uses the platform default encoding.
        byte[] bytes = getMD5(source.getBytes());

        // Convert the hash into base-36 format
        return new BigInteger(bytes).abs().toString(RADIX);
    }

    private static byte[] getMD5(byte[] input) {
        byte[] md5 = null;
        try {
            // Create a new instance of the MD5 object.
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            // calculate md5 hash
            digest.update(input);
            // digest() method is called after calculating the hash.
            md5 = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
