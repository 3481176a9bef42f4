package com.taobao.taopai.tracking;

/**
 * Reports the start, success and failure of a download.
 */
public interface DownloadTracker {
    void onStart();

    void onSuccess();

    void onFailure(String message);
}
