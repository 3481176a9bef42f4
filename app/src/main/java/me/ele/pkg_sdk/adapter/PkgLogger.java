/*
 * Host-supplied logger with one method per level, each taking a tag and a message.
 */
package me.ele.pkg_sdk.adapter;

/**
 * 日志记录
 */
public interface PkgLogger {

    void logDebug(String tag, String msg);

    void logInfo(String tag, String msg);

    void logWarn(String tag, String msg);

    void logError(String tag, String msg);

}
