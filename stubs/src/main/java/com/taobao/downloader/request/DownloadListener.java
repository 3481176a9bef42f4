/*
 * Stand-in for the downloader SDK's DownloadListener: told of each file's progress, end or error,
 * and of the whole request's end.
 */
package com.taobao.downloader.request;

public interface DownloadListener {

    void onDownloadProgress(int progress);

    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onFinish(boolean allSuccess);

    void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback);

    /** Answers a network-limit question: whether to go on downloading. */
    interface NetworkLimitCallback {

        void hasDealWithNetworkLimit(boolean goOn);
    }
}
