/*
 * Logger that writes each level straight to android.util.Log with the given tag, message and
 * throwable. getInstance builds a new instance on every call, which logs an info line each time.
 * It returns null if construction throws.
 */
package com.taobao.tixel.logging;

/**
 * @hide
 */
public class LogcatLogger extends Logger {

    private LogcatLogger() {
        android.util.Log.i("Logging", "LogcatLogger initialized");
    }

    @Override
    public void v(String tag, String message, Throwable t) {
        android.util.Log.v(tag, message, t);
    }

    @Override
    public void d(String tag, String message, Throwable t) {
        android.util.Log.d(tag, message, t);
    }

    @Override
    public void i(String tag, String message, Throwable t) {
        android.util.Log.i(tag, message, t);
    }

    @Override
    public void w(String tag, String message, Throwable t) {
        android.util.Log.w(tag, message, t);
    }

    @Override
    public void e(String tag, String message, Throwable t) {
        android.util.Log.e(tag, message, t);
    }

    public static Logger getInstance() {
        try {
            return new LogcatLogger();
        } catch (Throwable ignore) {
            return null;
        }

    }
}
