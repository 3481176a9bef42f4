/*
 * Logging contract that HomeImplAdapter.createTraceLogger returns. Every level takes a tag and a
 * message. print, warn and error also accept a Throwable, and warn and error further accept a
 * message together with a Throwable.
 */
package me.ele.warlock.o2okb.adapter;

public interface ITraceLogger {
    void print(String tag, String message);

    void print(String tag, Throwable throwable);

    void debug(String tag, String message);

    void info(String tag, String message);

    void verbose(String tag, String message);

    void warn(String tag, String message);

    void warn(String tag, Throwable throwable);

    void warn(String tag, String message, Throwable throwable);

    void error(String tag, String message);

    void error(String tag, Throwable throwable);

    void error(String tag, String message, Throwable throwable);
}
