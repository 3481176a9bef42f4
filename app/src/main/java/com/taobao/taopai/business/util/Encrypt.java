/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal.
 */
package com.taobao.taopai.business.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {
    /**
     * 对字符串进行MD5加密
     *
     * @param val
     */
    public static String md5(String val) {
        if(TextUtils.isEmpty(val))
            return "";

        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so for non-ASCII input the hash
            // depends on it.
            byte[] digest = mDigest.digest(val.getBytes());
            String value = "";
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xFF);
                // toHexString drops leading zeros, so a byte such as 0x0A becomes "a" and is
                // padded to "0a", keeping 32 hex characters for the 16-byte digest.
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                value += hex;
            }
            return value;
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return val;
    }
}
