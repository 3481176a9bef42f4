package com.uc.webview.export.internal.utility;

/**
 * Debug log of the setup and update code; it prints through the web kernel's log, so only while
 * the host has turned printing on.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        com.uc.webview.export.cyclone.Log.print(0, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        com.uc.webview.export.cyclone.Log.print(0, tag, msg, throwable);
    }
}
