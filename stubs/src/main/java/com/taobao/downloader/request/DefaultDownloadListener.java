/*
 * Stand-in for the downloader SDK's DefaultDownloadListener: a DownloadListener that ignores each
 * event, for callers that override only some.
 */
package com.taobao.downloader.request;

public class DefaultDownloadListener implements DownloadListener {

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
    }

    @Override
    public void onFinish(boolean allSuccess) {
    }

    @Override
    public void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback) {
    }
}
