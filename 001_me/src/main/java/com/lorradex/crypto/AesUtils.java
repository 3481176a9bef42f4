/*
 * Encrypts and decrypts strings with AES in ECB mode, passing ciphertext around as Base64 text,
 * and fetches or rotates a 16-character key. Each method first asks the runtime whether the shared
 * static $ipChange handler takes the call under a fixed id. If it does, the method returns the
 * handler's result and skips its own body. Errors in the cipher path come back as a null return
 * instead of an exception, so callers must check for null.
 */
package com.lorradex.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@VersionInfo(
        version = {0, 1, 744, 39}
)
public class AesUtils {

    // Static handler that every method checks before running its own logic.
    private static transient IpChange $ipChange;

    public static String encryptAes(String data, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194785")) {
            return (String) ipChange.ipc$dispatch("194785", new Object[]{data, key});
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE, and Base64 flag 0 is DEFAULT, so long output contains
            // line breaks.
            instance.init(1, secretKeySpec);
            return Base64.encodeToString(instance.doFinal(data.getBytes("utf-8")), 0);
        } catch (Exception unused) {
            return null;
        }
    }

    public static String encryptAesBytes(byte[] data, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194794")) {
            return (String) ipChange.ipc$dispatch("194794", new Object[]{data, key});
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            // Takes raw bytes instead of UTF-8 text; the key handling is the same as in
            // encryptAes.
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS7Padding");
            instance.init(1, secretKeySpec);
            return Base64.encodeToString(instance.doFinal(data), 0);
        } catch (Exception unused) {
            return null;
        }
    }

    public static String decryptAes(String data, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194689")) {
            return (String) ipChange.ipc$dispatch("194689", new Object[]{data, key});
        } else if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            try {
                byte[] decode = Base64.decode(data, 0);
                SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
                Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // Mode 2 is Cipher.DECRYPT_MODE, and the plaintext bytes become a String in the
                // platform default charset.
                instance.init(2, secretKeySpec);
                return new String(instance.doFinal(decode));
            } catch (Exception unused) {
                return null;
            }
        }
    }

    public static String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194802")) {
            return (String) ipChange.ipc$dispatch("194802", new Object[0]);
        }
        String key = CypherUtil.getRawKey();
        // Only a 16-character key passes, which gives a 16-byte AES key when each character
        // encodes as one byte.
        if (key == null || key.length() != 16) {
            return null;
        }
        return key;
    }

    // Rotates a 16-character key by 8 characters.
    public static String deriveKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194809")) {
            return (String) ipChange.ipc$dispatch("194809", new Object[]{key});
        } else if (key == null || key.length() != 16) {
            return null;
        } else {
            // For example, abcdefghijklmnop becomes ijklmnopabcdefgh, because characters 8 to 23
            // of the doubled key are the back half followed by the front half.
            return (key + key).substring(8, 24);
        }
    }
}
