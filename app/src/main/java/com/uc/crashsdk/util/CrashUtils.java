package com.uc.crashsdk.util;

/**
 * String checks and the reporting of errors that the crash sdk catches in its own work.
 */
public final class CrashUtils {

    private CrashUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** An error caught inside the sdk is logged and not thrown on. */
    public static void reportException(Throwable th) {
        CrashLogger.w("crashsdk", "exception: " + th, th);
    }
}
