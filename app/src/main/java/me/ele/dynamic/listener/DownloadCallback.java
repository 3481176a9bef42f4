/*
 * Declares a single callback that reports download completion as a boolean status.
 */
package me.ele.dynamic.listener;

public interface DownloadCallback {
    void downLoadFinish(boolean status);
}
