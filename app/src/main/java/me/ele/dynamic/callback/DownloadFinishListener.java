/*
 * Callback reporting whether a download completed successfully, as a boolean.
 */
package me.ele.dynamic.callback;

public interface DownloadFinishListener {
    void downLoadFinish(boolean success);
}
