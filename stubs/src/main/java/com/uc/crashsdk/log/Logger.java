// Stand-in for the UC crash SDK's logger: only the members that the program calls.
package com.uc.crashsdk.log;

/** The crash sdk's log, written to logcat. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
