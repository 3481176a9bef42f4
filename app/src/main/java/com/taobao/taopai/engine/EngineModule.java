/*
 * Loads three native libraries in a fixed order and then initializes the JNI object factory. The
 * C++ runtime and the FFmpeg library go through LibraryLoader first and are retried with
 * System.loadLibrary if that throws; taopai-jni is loaded directly, so its failure escapes as
 * UnsatisfiedLinkError.
 */
package com.taobao.taopai.engine;

import com.taobao.taopai.jni.ObjectFactory;
import com.taobao.tixel.logging.Log;

public class EngineModule {

    private static final String TAG = "TPEngine";

    public static void initialize() throws UnsatisfiedLinkError {
        try {
            LibraryLoader.loadLibrary("c++_shared");
        } catch (Throwable ex) {
            System.loadLibrary("c++_shared");
        }

        try {
            LibraryLoader.loadLibrary("tbffmpeg");
        } catch (Throwable ex) {
            System.loadLibrary("tbffmpeg");
        }
        System.loadLibrary("taopai-jni");

        ObjectFactory.initialize();
    }

    /**
     * Logs any Throwable from initialize instead of propagating it, so callers continue even if
     * loading failed.
     */
    public static void initializeNoThrow() {
        try {
            initialize();
        } catch (Throwable ex) {
            Log.e(TAG, "", ex);
        }
    }
}
