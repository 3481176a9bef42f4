package com.lorradex.proxy;

/**
 * Encodes and decodes text and bytes for storage. RemoteStorageProxy carries its calls across a Function.
 */
public interface EncryptService {
    String trimText(String text);

    String decodeText(String text);

    boolean isReady();

    byte[] decodeBytes(byte[] bytes);

    int size();

    String normalizeText(String text);

    String encodeText(String text);

    void reset();

    byte[] encodeBytes(byte[] bytes);
}
