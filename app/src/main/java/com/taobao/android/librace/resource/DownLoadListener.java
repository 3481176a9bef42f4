package com.taobao.android.librace.resource;

/**
 * Told how one resource download of RaceDownLoader ended.
 */
public interface DownLoadListener {
    void onDownloadError(String url, String errorMsg);

    void onDownloadFinish(String url, String filePath);
}
