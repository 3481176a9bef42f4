package com.taobao.android.weex_framework;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the error codes
 * that instances report. ENGINE_MISSING is a fatal one.
 */
public class MUSError {
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_INIT_FAILED = 2;
    public static final int ERROR_RENDER_FAILED = 3;
    public static final int ERROR_SCRIPT = 4;
    public static final int ENGINE_MISSING = 1001;

    public static boolean isFatal(int errorCode) {
        return errorCode == ENGINE_MISSING || errorCode == ERROR_INIT_FAILED;
    }
}
