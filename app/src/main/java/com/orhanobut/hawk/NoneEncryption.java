/*
 * Passes data through as plain text: encrypt turns bytes into a String with the platform default
 * charset, and decrypt returns the bytes that follow a leading "@".
 */
package com.orhanobut.hawk;

/**
 * Pass-through encryption that does not encrypt data.
 */
public class NoneEncryption implements Encryption {
    NoneEncryption() {
    }

    @Override
    public String encrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        return new String(data);
    }

    @Override
    public byte[] decrypt(String cipher) {
        if (cipher == null) {
            return null;
        }
        // A cipher without the leading "@" gives null; "@abc" gives the bytes of "abc".
        if(!cipher.startsWith("@"))
        {
            return null;
        }
        return cipher.substring(1).getBytes();
    }

    @Override
    public boolean reset() {
        return true;
    }
}
