package com.lorradex.callback;

/**
 * App download callback that AppDownloadListener.Converter forwards each download state to.
 */
public interface AdLoadCallback {

    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String extValue, String appName);
}
