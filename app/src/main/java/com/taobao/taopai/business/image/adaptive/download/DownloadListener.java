package com.taobao.taopai.business.image.adaptive.download;

/**
 * Hears the end of a download: the file it was stored in, or the error that stopped it.
 */
public interface DownloadListener {
    void onDownloadFinish(String url, String filePath);

    void onDownloadError(String url, String message);
}
