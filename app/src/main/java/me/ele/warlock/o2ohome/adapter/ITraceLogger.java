/*
 * Defines the log output a host supplies: each level takes a tag plus a message, a Throwable or
 * both, and print offers the message and Throwable forms apart from the level methods.
 */
package me.ele.warlock.o2ohome.adapter;

/**
 * 接入方的日志输出
 */
public interface ITraceLogger {
    void debug(String tag, String message);

    void verbose(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void warn(String tag, Throwable t);

    void warn(String tag, String message, Throwable t);

    void error(String tag, String message);

    void error(String tag, Throwable t);

    void error(String tag, String message, Throwable t);

    void print(String tag, String message);

    void print(String tag, Throwable t);
}
