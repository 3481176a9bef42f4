/*
 * Bridges to the native WMAntiSpam library through native key and rule functions. During class
 * initialization it also derives an AES key from native seed bytes, with an IV spec and a cipher
 * instance exposed by package-level getters. Static initializers run top to bottom, so the library
 * loads before getKeyValue and getIv are called.
 */
package com.baidu.lbs.waimai.antispam;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class JniUtils {
    private static SecretKey key;
    private static Cipher ecipher;
    private static AlgorithmParameterSpec paramSpec;

    static {
        // Must stay above the keyValue and iv fields, because their initializers call native
        // methods that need this library.
        System.loadLibrary("WMAntiSpam");
    }

    private static byte[] keyValue = getKeyValue();
    private static byte[] iv = getIv();

    static {

        // If either native value is null, or any of the three caught exceptions occurs, key,
        // paramSpec and ecipher stay null and the getters return null.
        if (keyValue != null && iv != null) {
            try {
                KeyGenerator kgen = null;
                kgen = KeyGenerator.getInstance("AES");

                SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
                sr.setSeed(keyValue);
                // The seeded generator is the key generator's only source of randomness for the
                // 128-bit key.
                kgen.init(128, sr);

                key = kgen.generateKey();
                paramSpec = new IvParameterSpec(iv);

                ecipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            } catch (NoSuchAlgorithmException e) {
            } catch (NoSuchPaddingException e) {
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            }
        }
    }

    static SecretKey getKey() {
        return key;
    }

    static Cipher getEcipher() {
        return ecipher;
    }

    static AlgorithmParameterSpec getParamSpec() {
        return paramSpec;
    }


    static native void setDESEncodeRuleString(String desEncodeRuleString);

    static native String getAESEncodeRules();

    static native String getMixAESRules(String str1, String str2);

    static native void setAESEncodeRules(byte[] aesRules);

    static native String getDESEncodeRule(String phoneNo);

    static native String generateAESEncodeRules();

    static native void releaseAESEncodeRule();

    static native String createCheatInfoKey(String cuid);

    /**
     * get rsa public key
     */
    static native String getRSAPubKey();

    static native byte[] getKeyValue();

    static native byte[] getIv();

}
