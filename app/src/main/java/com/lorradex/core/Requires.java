/*
 * Throws a NullPointerException with no message for null; otherwise returns the argument itself.
 */
package com.lorradex.core;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0, 1, 957, 91})
public final class Requires {

    public static <T> T requireNonNull(T obj) {
        if (obj == null) throw new NullPointerException();
        return obj;
    }
}
