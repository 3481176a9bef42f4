package com.orhanobut.hawk;

/**
 * Turns the serialized bytes of a value into the text Hawk stores, and back.
 */
public interface Encryption {

    String encrypt(byte[] data);

    /**
     * Receives the stored text from its "@" marker on; returns null for text it cannot read.
     */
    byte[] decrypt(String cipher);

    boolean reset();
}
