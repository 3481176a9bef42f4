/*
 * Checks that the path is non-null, then passes it and a default value to a native method and
 * returns that method's long result.
 */
package com.taobao.tixel.io;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * @hide
 */
public class FileContent {

    private static native long nReadLong(String path, long defaultValue);

    @SuppressWarnings("AndroidJdkLibsChecker")
    public static long readLong(@NonNull String path, long defaultValue) {
        Objects.requireNonNull(path);
        return nReadLong(path, defaultValue);
    }
}
