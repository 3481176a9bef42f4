/*
 * Logging sink with one method per level, each taking a tag and a message; logError is overloaded
 * to also take a Throwable.
 */
package me.ele.android.ljsmanager.logging;

public interface Logger2 {
    void logError(String tag, String message);

    void logDebug(String tag, String message);

    void logInfo(String tag, String message);

    void logVerbose(String tag, String message);

    void logWarning(String tag, String message);

    void logError(String tag, String message, Throwable e);
}
