/*
 * Stand-in for the security SDK's static data encryption. The real engine encrypts under keys
 * built into it; the stand-in uses AES-GCM under a key made from the key name the caller passes,
 * so what a caller encrypts it can decrypt again with the same name.
 */
package com.alibaba.wireless.security.open.staticdataencrypt;

import android.content.Context;

import com.alibaba.wireless.security.open.LocalCrypto;
import com.alibaba.wireless.security.open.SecException;

import java.security.GeneralSecurityException;

public interface IStaticDataEncryptComponent {

    String staticSafeEncrypt(int algorithm, String key, String data) throws SecException;

    String staticSafeEncrypt(int algorithm, String key, String data, String authCode) throws SecException;

    String staticSafeDecrypt(int algorithm, String key, String data) throws SecException;

    String staticSafeDecrypt(int algorithm, String key, String data, String authCode) throws SecException;

    byte[] staticBinarySafeEncrypt(int algorithm, String key, byte[] data, String authCode) throws SecException;

    byte[] staticBinarySafeDecrypt(int algorithm, String key, byte[] data, String authCode) throws SecException;

    class Local implements IStaticDataEncryptComponent {

        public Local(Context context) {
        }

        private static byte[] key(int algorithm, String key) throws SecException {
            try {
                return LocalCrypto.keyOf(algorithm + ":" + key);
            } catch (GeneralSecurityException e) {
                throw new SecException(e.getMessage(), 3);
            }
        }

        @Override
        public String staticSafeEncrypt(int algorithm, String key, String data) throws SecException {
            if (data == null) {
                throw new SecException("no data", 4);
            }
            return LocalCrypto.encrypt(key(algorithm, key), data);
        }

        @Override
        public String staticSafeEncrypt(int algorithm, String key, String data, String authCode)
                throws SecException {
            return staticSafeEncrypt(algorithm, key, data);
        }

        @Override
        public String staticSafeDecrypt(int algorithm, String key, String data) throws SecException {
            if (data == null) {
                throw new SecException("no data", 4);
            }
            return LocalCrypto.decrypt(key(algorithm, key), data);
        }

        @Override
        public String staticSafeDecrypt(int algorithm, String key, String data, String authCode)
                throws SecException {
            return staticSafeDecrypt(algorithm, key, data);
        }

        @Override
        public byte[] staticBinarySafeEncrypt(int algorithm, String key, byte[] data, String authCode)
                throws SecException {
            if (data == null) {
                throw new SecException("no data", 4);
            }
            return LocalCrypto.encryptBytes(key(algorithm, key), data);
        }

        @Override
        public byte[] staticBinarySafeDecrypt(int algorithm, String key, byte[] data, String authCode)
                throws SecException {
            if (data == null) {
                throw new SecException("no data", 4);
            }
            return LocalCrypto.decryptBytes(key(algorithm, key), data);
        }
    }
}
