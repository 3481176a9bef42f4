/*
 * Wraps the RSA and AES objects used to protect protocol data. An RSA key, given as a PublicKey, a
 * PrivateKey or X.509 certificate bytes, signs, verifies, encrypts or decrypts a short AES key.
 * That AES key is either generated here or set from outside, and it encrypts and decrypts
 * payloads. Each init method must run before the operations that use it, since every operation
 * relies on a Cipher or Signature field that stays null until then. Payloads pass through
 * Utils.padding before AES encryption and Utils.unpadding after decryption, so their lengths need
 * not be multiples of 16 bytes.
 */
package com.selrovel.lws.protocol;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class StreamCipher {

    /**
     * When AndroidInstantRuntime.support reports a method's id, that method hands its arguments to
     * this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    public static final String RSA_SIGNATURE = "MD5withRSA";
    public static final String AES_CIPHER = "AES/ECB/NoPadding";
    public static final String RSA_CIPHER = "RSA/ECB/PKCS1PADDING";

    /**
     * Shared by both RSA init methods, and whichever ran last sets its mode: signData needs
     * initPrivateRsaKey to have run last, and verifyData needs initPublicRsaKey to have run last.
     */
    public Signature rsaSignature;
    public Cipher rsaPublicKey;
    public Cipher aesEncryptKey;
    public Cipher aesDecryptKey;
    public Cipher rsaPrivateKey;

    /**
     * Raw key bytes last given to initAESKey or made by genAESKey; null until one of them runs.
     */
    private byte[] aesKey;

    public byte[] signData(byte[] data) throws SignatureException {
        if (AndroidInstantRuntime.support($ipChange, "251134")) {
            return (byte[]) $ipChange.ipc$dispatch("251134", new Object[]{this, data});
        }
        // Signature resets after sign(), so each call signs only the bytes passed in here.
        rsaSignature.update(data);
        return rsaSignature.sign();
    }

    public boolean verifyData(byte[] data, byte[] sign) throws SignatureException {
        if (AndroidInstantRuntime.support($ipChange, "251138")) {
            return ((Boolean) $ipChange.ipc$dispatch("251138", new Object[]{this, data, sign})).booleanValue();
        }
        // verify() also resets the Signature, so each check covers only this data.
        rsaSignature.update(data);
        return rsaSignature.verify(sign);
    }

    /**
     * Encrypt aes key with RSA.
     *
     * @param key aes key
     * @return encrypted key
     * @throws GeneralSecurityException GeneralSecurityException
     */
    public byte[] encryptKey(byte[] key) throws GeneralSecurityException {
        if (AndroidInstantRuntime.support($ipChange, "251100")) {
            return (byte[]) $ipChange.ipc$dispatch("251100", new Object[]{this, key});
        }
        // With PKCS#1 v1.5 padding the input may be at most the modulus size minus 11 bytes, e.g.
        // 245 bytes for a 2048-bit key, which a 32-byte AES key fits.
        return rsaPublicKey.doFinal(key);
    }

    /**
     * Decrypt data with RSA.
     *
     * @param key encrypted aes key
     * @return aes key
     * @throws GeneralSecurityException GeneralSecurityException
     */
    public byte[] decryptKey(byte[] key) throws GeneralSecurityException {
        if (AndroidInstantRuntime.support($ipChange, "251082")) {
            return (byte[]) $ipChange.ipc$dispatch("251082", new Object[]{this, key});
        }
        // Needs initPrivateRsaKey first, since rsaPrivateKey is null until then.
        return rsaPrivateKey.doFinal(key);
    }

    public byte[] encryptData(byte[] data) throws GeneralSecurityException {
        if (AndroidInstantRuntime.support($ipChange, "251088")) {
            return (byte[]) $ipChange.ipc$dispatch("251088", new Object[]{this, data});
        }
        // Encrypts the whole array, with start 0 and length data.length.
        return encryptData(data, 0, data.length);

    }

    public byte[] encryptData(byte[] data, int start, int end) throws GeneralSecurityException {
        if (AndroidInstantRuntime.support($ipChange, "251093")) {
            return (byte[]) $ipChange.ipc$dispatch("251093", new Object[]{this, data, start, end});
        }
        // The third argument reaches Utils.padding as a length, so it counts bytes from start.
        // Padding makes the input a multiple of 16, which the NoPadding AES cipher requires; 20
        // bytes become 32.
        return aesEncryptKey.doFinal(Utils.padding(data, start, end));
    }

    /**
     * Decrypt data with AES.
     *
     * @param data data
     * @return decrypted data
     * @throws GeneralSecurityException GeneralSecurityException
     */
    public byte[] decryptData(byte[] data) throws GeneralSecurityException {
        if (AndroidInstantRuntime.support($ipChange, "251073")) {
            return (byte[]) $ipChange.ipc$dispatch("251073", new Object[]{this, data});
        }
        // Decrypts first, then strips the count byte and the filler that Utils.padding added; the
        // input length must be a multiple of 16.
        return Utils.unpadding(aesDecryptKey.doFinal(data));

    }

    public void initAESKey(byte[] key) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "251114")) {
            $ipChange.ipc$dispatch("251114", new Object[]{this, key});
            return;
        }
        // The array is kept as given, so getAESKey returns this same reference.
        aesKey = key;
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        aesDecryptKey = Cipher.getInstance(AES_CIPHER);
        // The key must be 16, 24 or 32 bytes long, or init throws InvalidKeyException.
        aesDecryptKey.init(Cipher.DECRYPT_MODE, secretKey);

        aesEncryptKey = Cipher.getInstance(AES_CIPHER);
        aesEncryptKey.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    public void initPublicRsaKey(PublicKey publicKey) throws GeneralSecurityException {
        if (AndroidInstantRuntime.support($ipChange, "251125")) {
            $ipChange.ipc$dispatch("251125", new Object[]{this, publicKey});
            return;
        }
        // Verification and encryption both use this public key, and this replaces any signing
        // Signature set by initPrivateRsaKey.
        rsaSignature = Signature.getInstance(RSA_SIGNATURE);
        rsaSignature.initVerify(publicKey);
        rsaPublicKey = Cipher.getInstance(RSA_CIPHER);
        rsaPublicKey.init(Cipher.ENCRYPT_MODE, publicKey);
    }

    /**
     * Init the RSA public key.
     *
     * @param cert certificate
     * @throws GeneralSecurityException GeneralSecurityException
     */
    public void initPublicRsaKey(byte[] cert) throws GeneralSecurityException {
        if (AndroidInstantRuntime.support($ipChange, "251129")) {
            $ipChange.ipc$dispatch("251129", new Object[]{this, cert});
            return;
        }
        // Parses X.509 certificate bytes; malformed input throws CertificateException, which is a
        // GeneralSecurityException.
        initPublicRsaKey(CertificateFactory.getInstance("X509").generateCertificate(new
                ByteArrayInputStream(cert)).getPublicKey());
    }

    public void initPrivateRsaKey(PrivateKey key) throws GeneralSecurityException {
        if (AndroidInstantRuntime.support($ipChange, "251116")) {
            $ipChange.ipc$dispatch("251116", new Object[]{this, key});
            return;
        }
        // Replaces any verifying Signature from initPublicRsaKey with a signing one.
        rsaSignature = Signature.getInstance(RSA_SIGNATURE);
        rsaSignature.initSign(key);
        rsaPrivateKey = Cipher.getInstance(RSA_CIPHER);
        rsaPrivateKey.init(Cipher.DECRYPT_MODE, key);
    }

    public void genAESKey() throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "251104")) {
            $ipChange.ipc$dispatch("251104", new Object[]{this});
            return;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // 256 bits gives a 32-byte key.
        keyGenerator.init(256);
        aesKey = keyGenerator.generateKey().getEncoded();
        // Sets up both AES ciphers with the new key, so encryptData and decryptData work right
        // after this call.
        initAESKey(aesKey);
    }

    public byte[] getAESKey() {
        if (AndroidInstantRuntime.support($ipChange, "251107")) {
            return (byte[]) $ipChange.ipc$dispatch("251107", new Object[]{this});
        }
        // Null before any AES key is set.
        return aesKey;
    }

}
