package me.ele.pkg_sdk.cache3;

import java.io.File;

/**
 * Key-value store for package files: strings, bytes and whole files under one key each.
 * PackageDiskCache keeps them on disk.
 */
public interface PackageCache {

    void initDiskCache();

    boolean remove(String key);

    boolean putString(String key, String value);

    boolean contains(String key);

    String getString(String key);

    File putBytes(String key, byte[] value);

    File putFile(String key, File value);

    byte[] getBytes(String key);

    void clear();

    boolean flush();
}
