/*
 * Handles RSA encryption with a public key and decryption with a private key, using PKCS#1 v1.5
 * padding and exchanging ciphertext as Base64. The static loaders turn Base64 X.509 or PKCS#8 key
 * text into key objects and report failures as a plain Exception with a message. encryptData and
 * decryptData apply the cipher and return null on failure. The instance encrypt uses a public key
 * read once from JniUtils when the class loads, while initKey separately fills the two key fields
 * with a newly generated 2048-bit pair.
 */
package com.baidu.lbs.waimai.antispam;

import android.content.Context;
import android.util.Base64;

import com.baidu.lbs.waimai.antispam.utils.Utils;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class WMRSAHelper {
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        try {
            // Expects Base64 of an X.509 public key. The catches turn the checked and null-pointer
            // failures into one Exception carrying a message; other runtime exceptions pass
            // through unchanged.
            byte[] buffer = Utils.base64Dec(publicKeyStr);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    public static PrivateKey loadPrivateKey(String privateKeyStr) throws Exception {
        try {
            // Expects Base64 of an unencrypted PKCS#8 key, and its errors are mapped the same way
            // as in loadPublicKey.
            byte[] buffer = Utils.base64Dec(privateKeyStr);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }

    public RSAPublicKey mPublicKey;
    public RSAPrivateKey mPrivateKey;

    /**
     * 初始化秘钥
     */
    public void initKey(Context context) {
        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
            // A 2048-bit modulus means that, with PKCS1 padding, one call can encrypt at most 245
            // bytes (256 minus 11).
            keyPairGen.initialize(2048);
            KeyPair keyPair = keyPairGen.generateKeyPair();
            mPublicKey = (RSAPublicKey) keyPair.getPublic();
            mPrivateKey = (RSAPrivateKey) keyPair.getPrivate();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read once during class initialization, so encrypt never sees later changes inside JniUtils.
     */
    private static final String publicKeyString = JniUtils.getRSAPubKey();

    public String encrypt(String key) {
        String encrypted = null;
        try {
            // The key text is parsed again on every call. Any failure in loading or in the cipher
            // leaves encrypted null.
            PublicKey pk = loadPublicKey(publicKeyString);
            byte[] resultBytes = encryptData(key.getBytes("utf-8"), pk);
            // Base64.DEFAULT wraps lines, so a 256-byte ciphertext becomes 344 characters split by
            // newlines.
            encrypted = Base64.encodeToString(resultBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }


    public static byte[] encryptData(byte[] msg, PublicKey key) {
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The message must fit in one RSA block, which is the modulus bytes minus 11. Larger
            // input throws here and the method returns null.
            result = cipher.doFinal(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String decrypt(String privateKey, String key) {
        String decrypted = null;
        try {
            PrivateKey pk = loadPrivateKey(privateKey);
            byte[] resultBytes = decryptData(Base64.decode(key, Base64.DEFAULT), pk);
            // The bytes are decoded with the platform default charset, whereas encrypt encodes as
            // UTF-8. A null from decryptData makes this constructor throw, which is caught, and
            // the method returns null.
            decrypted = new String(resultBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }


    public static byte[] decryptData(byte[] encoded, PrivateKey key) {
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            result = cipher.doFinal(encoded);
        } catch (Exception e) {
        }
        return result;
    }

}
