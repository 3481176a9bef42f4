/*
 * Triple-DES (DESede) encryption and decryption in CBC mode with PKCS5 padding, in raw byte and
 * Base64 string forms. The key is the string's bytes in the platform default charset. The IV comes
 * from IvGenerator.generateIv, called the same way on both sides so that decryption rebuilds the
 * IV encryption used. The Base64 wrappers chain desEncrypt into Base64Coder.encodeBase64, and
 * Base64Coder.decodeBase64 into desDecrypt.
 */
package com.alipay.sdk.crypto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesedeCipher {
    private static transient IpChange $ipChange;
    public static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    static {
        ReportUtil.addClassCallTime(1694533392);
    }

    public static byte[] desDecrypt(String key, byte[] cipherText, String rand) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "172962");
        if (supported) {
            return (byte[]) ipChange.ipc$dispatch("172962", new Object[]{key, cipherText, rand});
        }
        byte[] bytes = null;
        try {
            // A key whose byte length DESede doesn't accept makes init throw; every exception here
            // is swallowed and the method returns null.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Mode 2 is Cipher.DECRYPT_MODE; desEncrypt passes 1, ENCRYPT_MODE.
            cipher.init(2, skeySpec, new IvParameterSpec(IvGenerator.generateIv(cipher, rand)));
            bytes = cipher.doFinal(cipherText);
        } catch (Exception e) {
        }
        return bytes;
    }

    public static byte[] desEncrypt(String key, byte[] clearText, String rand) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "173004");
        if (supported) {
            return (byte[]) ipChange.ipc$dispatch("173004", new Object[]{key, clearText, rand});
        }
        byte[] clearBytes = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(1, skeySpec, new IvParameterSpec(IvGenerator.generateIv(cipher, rand)));
            clearBytes = cipher.doFinal(clearText);
        } catch (Exception e) {
        }
        return clearBytes;
    }

    public static String desDecryptBase64(String key, String cipherText, String rand) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "172997");
        if (supported) {
            return (String) ipChange.ipc$dispatch("172997", new Object[]{key, cipherText, rand});
        }
        String clearText = null;
        try {
            // If decoding fails, doFinal gets null and desDecrypt returns null, and new String
            // then throws on null, so bad Base64 also ends in a null return; the default charset
            // here matches getBytes in desEncryptBase64.
            byte[] decrypted = desDecrypt(key, Base64Coder.decodeBase64(cipherText), rand);
            clearText = new String(decrypted);
        } catch (Exception e) {
        }
        return clearText;
    }

    public static String desEncryptBase64(String key, String clearText, String rand) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "173010");
        if (supported) {
            return (String) ipChange.ipc$dispatch("173010", new Object[]{key, clearText, rand});
        }
        String cipherText = null;
        try {
            // A null clearText throws here and yields null; a null from desEncrypt passes through
            // encodeBase64, which returns null for null input.
            byte[] cipherBytes = desEncrypt(key, clearText.getBytes(), rand);
            cipherText = Base64Coder.encodeBase64(cipherBytes);
        } catch (Exception e) {
        }
        return cipherText;
    }
}
