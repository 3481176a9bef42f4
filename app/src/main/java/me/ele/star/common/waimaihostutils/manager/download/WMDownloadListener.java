package me.ele.star.common.waimaihostutils.manager.download;

/**
 * WMDownloadListener to observe download complete msg.
 */
public interface WMDownloadListener {
    /**
     * Called when the download queue is dispatching progress.
     * @param totalBytes file total length
     * @param downloadedBytes downloaded bytes
     * @param progress download progress
     */
    public void onProgress(WMDownloadRequest request, long totalBytes, long downloadedBytes, int progress);

    /**
     * Called when download complete and successfully.
     */
    public void onDownloadComplete(WMDownloadRequest request);

    /**
     * Called when an error has occurred during download.
     */
    public void onDownloadFailed(WMDownloadRequest request);
}
