/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 text and returns the ciphertext
 * as Base64; rsaEncrypt gets the key from generatePublicKey and turns any failure into a null
 * result instead of an exception.
 */
package com.alipay.android.phone.inside.common.sec;

import android.util.Base64;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-830804665);
    }

    private static PublicKey generatePublicKey(String type, String content) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts the id, the call and its arguments go to
        // ipChange and that result is returned in place of the body; both methods here open with
        // this guard.
        if (AndroidInstantRuntime.support(ipChange, "161311")) {
            return (PublicKey) ipChange.ipc$dispatch("161311", new Object[]{type, content});
        }
        try {
            // Flag 2 is Base64.NO_WRAP; the bytes must form an X.509 SubjectPublicKeyInfo, and bad
            // Base64 or a malformed key gives null.
            byte[] buffer = Base64.decode(content, 2);
            return KeyFactory.getInstance(type).generatePublic(new X509EncodedKeySpec(buffer));
        } catch (Exception e) {
            return null;
        }
    }

    public static String rsaEncrypt(String source, String publicKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161301")) {
            return (String) ipChange.ipc$dispatch("161301", new Object[]{source, publicKey});
        } else if ("".equals(source)) {
            return "";
        } else {
            try {
                PublicKey pubkKey = generatePublicKey("RSA", publicKey);
                if (pubkKey == null) {
                    return null;
                }

                // PKCS#1 padding caps the plaintext at the key size minus 11 bytes, so a 2048-bit
                // key takes at most 245 UTF-8 bytes; longer input throws and returns null; mode 1
                // is Cipher.ENCRYPT_MODE.
                Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                encryptCipher.init(1, pubkKey);
                byte[] encryptBytes = encryptCipher.doFinal(source.getBytes("UTF-8"));
                return new String(Base64.encode(encryptBytes, 2));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().logMessageWithThrowable("RSAHelper", "", e);
                return null;
            }
        }
    }
}
