/*
 * Logging contract with four levels taking tag and message, plus an error level that also takes a
 * Throwable.
 */
package me.ele.android.lmagex.res.a;

public interface Logger2 {

    void verbose(String tag, String msg);

    void info(String tag, String msg);

    void debug(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg, Throwable e);
}
