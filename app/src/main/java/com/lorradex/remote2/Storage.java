package com.lorradex.remote2;

import java.io.File;
import java.io.InputStream;

/**
 * A file-backed store of bytes and strings by key. StorageProxy carries its calls across a Function.
 */
public interface Storage {
    File getFile();

    boolean putBytes(String key, byte[] bytes);

    boolean putString(String key, String value);

    byte[] getBytes(String key);

    String getString(String key);

    InputStream openStream(String key);

    boolean contains(String key);

    boolean remove(String key);

    void flush();

    void putDouble(double value);

    int count();

    long sizeBytes();
}
