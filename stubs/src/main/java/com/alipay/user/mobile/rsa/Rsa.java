// Stand-in for the Alipay account SDK's Rsa (com.alipay.user.mobile.rsa): only the members that the program calls.
// The public key is served by the account server, which is not had here, so no key is known.
package com.alipay.user.mobile.rsa;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA encryption with the account server's public key. */
public final class Rsa {
    /** The server's public key. */
    public static final class RSAKey {
        /** The public key, Base64 of its X.509 form; null when none is known. */
        public String rsaPK;
    }

    private static final RSAKey sKey = new RSAKey();

    private Rsa() {
    }

    /** The public key known for the server; without the server its rsaPK is null. */
    public static RSAKey getRSAKey(Context context) {
        return sKey;
    }

    /** Encrypts the text with the Base64 public key and gives the Base64 result; null if it cannot. */
    public static String encrypt(String content, String publicKey) {
        if (content == null || publicKey == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
