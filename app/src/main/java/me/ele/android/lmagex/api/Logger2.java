/*
 * Component contract for tagged logging at five levels, where only error also takes a throwable.
 */
package me.ele.android.lmagex.api;

/**
 * 日志
 */
public interface Logger2 extends Component2 {
    void info(String tag, String message);

    void error(String tag, String message, Throwable t);

    void debug(String tag, String message);

    void warn(String tag, String message);

    void verbose(String tag, String message);
}
