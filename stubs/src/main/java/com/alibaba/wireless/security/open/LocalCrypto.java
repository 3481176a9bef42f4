/*
 * Helper of the security stand-ins: AES-GCM through javax.crypto with keys made from a name or
 * kept for this installation, and HMAC signatures. No key of the real security engine is here.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LocalCrypto {

    public static final String PREFS = "security_guard_stand_in";
    private static final int IV_BYTES = 12;

    private LocalCrypto() {
    }

    /** A 256-bit key made from {@code name}. */
    public static byte[] keyOf(String name) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256")
                .digest(String.valueOf(name).getBytes(StandardCharsets.UTF_8));
    }

    /** This installation's own random key, made on first use and kept in the preferences. */
    public static synchronized byte[] installationKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        prefs.edit().putString("key", Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        return key;
    }

    /** Base64 of a random IV followed by the AES-GCM cipher text. */
    public static String encrypt(byte[] key, String plain) throws SecException {
        try {
            byte[] iv = new byte[IV_BYTES];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new SecException(e.getMessage(), 1);
        }
    }

    /** A random IV followed by the AES-GCM cipher text, as bytes. */
    public static byte[] encryptBytes(byte[] key, byte[] plain) throws SecException {
        try {
            byte[] iv = new byte[IV_BYTES];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(plain);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new SecException(e.getMessage(), 1);
        }
    }

    public static byte[] decryptBytes(byte[] key, byte[] in) throws SecException {
        try {
            if (in.length <= IV_BYTES) {
                throw new SecException("not encrypted data", 2);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, in, 0, IV_BYTES));
            return cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new SecException(e.getMessage(), 2);
        }
    }

    public static String decrypt(byte[] key, String encoded) throws SecException {
        try {
            byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
            if (in.length <= IV_BYTES) {
                throw new SecException("not encrypted data", 2);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, in, 0, IV_BYTES));
            return new String(cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new SecException(e.getMessage(), 2);
        }
    }

    public static byte[] hmac(byte[] key, byte[] data) throws SecException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SecException(e.getMessage(), 3);
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
