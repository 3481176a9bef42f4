/*
 * Receives the message and throwable of an error that a logging tree chose to report.
 */
package me.ele.base.utils.log;

public interface ErrorCallback {
    void onError(String str, Throwable th);
}
