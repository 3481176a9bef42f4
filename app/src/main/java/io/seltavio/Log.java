package io.seltavio;

/** The engine's log: writes to the Android log under the caller's tag. */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
