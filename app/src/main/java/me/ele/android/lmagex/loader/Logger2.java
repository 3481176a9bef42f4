/*
 * Service module for tagged log output at five levels; only the error level also takes a
 * Throwable.
 */
package me.ele.android.lmagex.loader;

/**
 * 日志接口
 */
public interface Logger2 extends ServiceModule {
    void logDebug(String tag, String msg);
    void logInfo(String tag, String msg);
    void logError(String tag, String msg, Throwable throwable);
    void logVerbose(String tag, String msg);
    void logWarning(String tag, String msg);
}
