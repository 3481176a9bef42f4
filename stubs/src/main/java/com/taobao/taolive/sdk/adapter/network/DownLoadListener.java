// Stand-in for the live-room SDK's network API (com.taobao.taolive.sdk.adapter.network): the SDK is not had here; the program's own adapters carry its requests (over the mtop stand-in) and downloads.
package com.taobao.taolive.sdk.adapter.network;

/** Hears how a download goes. */
public interface DownLoadListener {
    void onDownloadError(String url, int errorCode, String message);

    void onDownloadProgress(int progress);

    void onDownloadStateChange(String url, boolean downloading);

    void onDownloadFinish(String url, String filePath);

    void onFinish(boolean allSucceeded);
}
