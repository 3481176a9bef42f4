/*
 * Encrypts and decrypts text with AES in ECB mode and carries ciphertext as Base64 strings. The
 * public encrypt and decrypt overloads convert between strings and bytes, then hand off to
 * decryptB, decryptB_offerKey or encryptB. Each of those builds a fresh cipher from a key string
 * that passes through createKey and createByteKey. Overloads without an explicit key read that
 * string from JniUtils.getAESEncodeRules on every call, so the state that initAESKey sets up and
 * destory releases is shared by all of them. Failures are printed and come back as null, not as
 * exceptions.
 */
package com.baidu.lbs.waimai.antispam;

import com.baidu.lbs.waimai.antispam.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WMAESHelper {
    /**
     * ECB with PKCS7 padding uses no IV, so the same key and plaintext always give the same
     * ciphertext.
     */
    private static final String CipherMode = "AES/ECB/PKCS7Padding";

    public static void initAESKey() {
        JniUtils.generateAESEncodeRules();
    }

    public static void destory() {
        JniUtils.releaseAESEncodeRule();
    }


    public static String decrypt(String base64Str) {
        String text = null;
        // If Base64 decoding throws, content keeps the raw bytes of the input string, and those
        // bytes go to the cipher, where they usually fail and yield null.
        byte[] content = base64Str.getBytes();
        try {
            content = Utils.base64Dec(base64Str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] decrypted = decryptB(content);
        // A null from decryptB covers every earlier failure, such as an empty key rule, bad
        // padding or a wrong key, and passes through as a null String.
        if (decrypted != null) {
            try {
                text = new String(decrypted, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                text = null;
            }
        }
        return text;
    }

    public static String decrypt(byte[] content) {
        String text = null;
        byte[] decrypted = decryptB(content);
        if (decrypted != null) {
            try {
                text = new String(decrypted, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                text = null;
            }
        }
        return text;
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     * @return 解密后的内容
     */
    private static byte[] decryptB(byte[] content) {
        byte[] result = null;
        try {
            // The key is fetched again on each call, so it reflects whatever JniUtils holds right
            // then. When Utils.isEmpty reports the rule empty, the cipher is skipped and null is
            // returned.
            String rule = JniUtils.getAESEncodeRules();
            if (!Utils.isEmpty(rule)) {
                SecretKeySpec key = createKey(rule);
                Cipher cipher = Cipher.getInstance(CipherMode);
                cipher.init(Cipher.DECRYPT_MODE, key);
                // doFinal checks and strips the PKCS7 padding. A wrong key or input whose length
                // is not a multiple of 16 throws here and is caught below.
                result = cipher.doFinal(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This follows the same flow as decrypt(String), but the caller supplies the key string, which
     * gets the same 16-byte conversion instead of being read from JniUtils.
     */
    public static String decrypt(String key, String base64Str) {
        String text = null;
        byte[] content = base64Str.getBytes();
        try {
            content = Utils.base64Dec(base64Str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] decrypted = decryptB_offerKey(key, content);
        if (decrypted != null) {
            try {
                text = new String(decrypted, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                text = null;
            }
        }
        return text;
    }

    /**
     * 使用传入的密钥解密
     *
     * @param key     解密用的key
     * @param content 待解密内容
     * @return 解密后的内容
     */
    private static byte[] decryptB_offerKey(String key, byte[] content) {
        byte[] result = null;
        try {
            if (!Utils.isEmpty(key)) {
                SecretKeySpec seckey = createKey(key);
                Cipher cipher = Cipher.getInstance(CipherMode);
                cipher.init(Cipher.DECRYPT_MODE, seckey);
                result = cipher.doFinal(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String encrypt(String content) {
        byte[] enData = null;
        try {
            // If content is null, getBytes throws and enData stays null. encryptB then fails at
            // doFinal and returns null.
            enData = content.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever encryptB returns, null included, goes straight to Utils.base64Enc.
        return Utils.base64Enc(encryptB(enData));
    }

    public static String encrypt(byte[] content) {
        return Utils.base64Enc(encryptB(content));
    }

    /**
     * 加密
     *
     * @param content 待加密内容
     * @return 加密后的内容
     */
    private static byte[] encryptB(byte[] content) {
        byte[] result = null;
        try {
            String rule = JniUtils.getAESEncodeRules();
            if (!Utils.isEmpty(rule)) {
                SecretKeySpec key = createKey(rule);
                Cipher cipher = Cipher.getInstance(CipherMode);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                result = cipher.doFinal(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // *******************获取key的接口*******************

    /**
     * 返回组合而成的新的密钥。
     */
    public static String getMIXAESKey(String str1, String str2) {
        String result = null;
        try {
            // Any exception from JniUtils.getMixAESRules is printed and becomes a null return.
            result = JniUtils.getMixAESRules(str1, str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 转换密钥<br>
     *
     * @param keyStr 密钥字符串
     * @return 16字节的AES密钥，失败时为null
     */
    private static SecretKeySpec createKey(String keyStr) throws NoSuchAlgorithmException {
        SecretKeySpec secretKeySpec = null;
        try {
            // Any exception while building the key bytes or the spec leaves secretKeySpec null,
            // and that null is what the caller receives.
            byte[] keybyte = createByteKey(keyStr);
            secretKeySpec = new SecretKeySpec(keybyte, 0, keybyte.length, "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secretKeySpec;
    }

    private static byte[] createByteKey(String keyStr) {
        // The string is encoded with the platform default charset and copied into a 16-byte array,
        // so every key is AES-128. A shorter key is padded with zeros: a 10-byte key fills bytes 0
        // to 9 and leaves 10 to 15 as zero. The encoded string must be at most 16 bytes to fit the
        // copy.
        byte[] temp = keyStr.getBytes();
        byte[] key = new byte[16];
        for (int i = 0; i < temp.length; i++)
            key[i] = temp[i];
        return key;
    }

    public static String getAesKey() {
        // Returns the same rule string that the overloads without a key use as their AES key.
        return JniUtils.getAESEncodeRules();
    }

}
