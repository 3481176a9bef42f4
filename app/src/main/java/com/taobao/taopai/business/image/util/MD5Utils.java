package com.taobao.taopai.business.image.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    private static final String HASH_ALGORITHM = "MD5";
    /**
     * Base 36: ten digits plus 26 letters.
     */
    private static final int RADIX = 10 + 26;

    /**
     * Reads the digest as a signed big-endian number and prints its absolute value in base 36.
     */
    public static String encrypt(String text) {
        byte[] secretBytes = getMD5(text.getBytes());
        BigInteger bi = new BigInteger(secretBytes);
        bi = bi.abs();
        return bi.toString(RADIX);
    }

    /**
     * Returns null when MD5 is unavailable.
     */
    public static byte[] getMD5(byte[] buffer) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);
            md.update(buffer);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    // Number of digest bytes folded into the hash.
    private static final long mod = 8;

    /**
     * Compute a checksum from the first 8 bytes of the MD5 digest of the text.
     */
    public static long md5sum(String text) {
        byte[] byteCode = getMD5(text.getBytes());
        long hashKey = byteCode[0] & 0xff;
        // Packs digest bytes 0 to 7 big-endian, so byte 0 ends up in the sign bit.
        for (int i = 1; i < mod; i += 1) {
            hashKey = (hashKey << 8) + (byteCode[i] & 0xff);
        }
        // Only negative sums are reduced, to the range 8 to 107 (x % 100 + 8). Non-negative sums
        // are returned whole.
        if (0 > hashKey) {
            // Account for our inability to store unsigned values.
            hashKey &= 0x7fffffffffffffffL; // Gets low 63 bits.
            hashKey %= 100;
            hashKey += mod;
        }
        return hashKey;
    }
}
