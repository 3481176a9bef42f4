/*
 * Turns a string into a short name by hashing its bytes, in the platform default charset, with MD5
 * and writing the result in base 36; UnZipManager uses this to name its per-URL folders.
 */
package com.taobao.android.librace.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    private static transient IpChange $ipChange;
    private static final String HASH_ALGORITHM = "MD5";
    private static final int RADIX = 36;

    public static String encrypt(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147438")) {
            return (String) ipChange.ipc$dispatch("147438", new Object[]{url});
        }
        byte[] md5Result = getMD5(url.getBytes());
        // The 16-byte digest is read as a signed two's-complement number, so abs folds the sign,
        // and the base-36 text has at most 25 digits with no leading zeros.
        BigInteger bigInt = new BigInteger(md5Result);
        return bigInt.abs().toString(RADIX);
    }

    private static byte[] getMD5(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147455")) {
            return (byte[]) ipChange.ipc$dispatch("147455", new Object[]{data});
        }
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
}
