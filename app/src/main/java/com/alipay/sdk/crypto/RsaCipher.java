/*
 * Encrypts a UTF-8 string with an RSA public key supplied as Base64 text of an X.509-encoded key.
 * rsaEncrypt obtains the key from generatePublicKey, encrypts the text chunk by chunk with PKCS#1
 * padding and concatenates the cipher blocks. Each method first forwards the call to the IpChange
 * dispatcher when AndroidInstantRuntime.support accepts its id.
 */
package com.alipay.sdk.crypto;

import com.alipay.sdk.internal.util.ExceptionLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    private static transient IpChange $ipChange;
    public static final String ALGORITHM_RSA = "RSA";

    static {
        ReportUtil.addClassCallTime(1694533391);
    }

    public static byte[] rsaEncrypt(String src, String publicKeyString) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "172960");
        if (supported) {
            return (byte[]) ipChange.ipc$dispatch("172960", new Object[]{src, publicKeyString});
        }
        ByteArrayOutputStream out = null;
        byte[] encryptedData = null;
        try {
            PublicKey publicKey = generatePublicKey("RSA", publicKeyString);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            byte[] plaintext = src.getBytes("UTF-8");
            int blockSize = cipher.getBlockSize();
            out = new ByteArrayOutputStream();
            // Each doFinal encrypts at most blockSize bytes, so 300 bytes with a block size of 117
            // become chunks of 117, 117 and 66, each yielding its own cipher block.
            for (int j = 0; plaintext.length - j > 0; j += blockSize) {
                out.write(cipher.doFinal(plaintext, j, plaintext.length - j < blockSize ? plaintext.length - j : blockSize));
            }
            // Any exception before this point leaves encryptedData null, so callers get null
            // rather than partial output.
            encryptedData = out.toByteArray();
        } catch (Exception e2) {
            ExceptionLogger.log(e2);
        } finally {
            // out is still null when key parsing or cipher setup failed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return encryptedData;
    }

    public static PublicKey generatePublicKey(String algorithm, String publicKeyString) throws NoSuchAlgorithmException, Exception {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "172993");
        if (supported) {
            return (PublicKey) ipChange.ipc$dispatch("172993", new Object[]{algorithm, publicKeyString});
        }
        // Bad Base64 or key bytes throw here and are logged by rsaEncrypt.
        byte[] decodedKey = Base64Coder.decodeBase64(publicKeyString);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509);
    }
}
