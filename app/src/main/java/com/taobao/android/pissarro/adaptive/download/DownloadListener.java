package com.taobao.android.pissarro.adaptive.download;

/**
 * Told how one download of the picker's Downloader ended.
 */
public interface DownloadListener {
    void onDownloadFinish(String url, String filePath);

    void onDownloadError(String url, String errorMsg);
}
