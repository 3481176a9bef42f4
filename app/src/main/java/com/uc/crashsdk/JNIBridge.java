package com.uc.crashsdk;

/**
 * Calls into the crash sdk's native library.
 */
public final class JNIBridge {

    private JNIBridge() {
    }

    public static native void nativeLog(int level, String tag, String msg);
}
