package com.uc.webview.export.cyclone;

/**
 * The web kernel's log: printed to android.util.Log only while the host has turned printing on
 * (UCCore.setPrintLog); off until then.
 */
@Constant
public final class Log {
    private static volatile boolean sEnabled;

    private Log() {
    }

    public static boolean enabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    /** Prints at the kernel's level: 0 debug, 1 info, 2 warn, 3 error. */
    public static void print(int level, String tag, String msg, Throwable t) {
        if (!sEnabled) {
            return;
        }
        int priority = level >= 3 ? android.util.Log.ERROR
                : level == 2 ? android.util.Log.WARN
                : level == 1 ? android.util.Log.INFO : android.util.Log.DEBUG;
        String text = t == null ? String.valueOf(msg) : msg + '\n' + android.util.Log.getStackTraceString(t);
        android.util.Log.println(priority, tag, text);
    }

    public static void e(String tag, String msg) {
        print(3, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(3, tag, msg, t);
    }
}
