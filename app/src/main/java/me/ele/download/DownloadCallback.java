package me.ele.download;

import java.io.File;

/**
 * callback for the FileDownloader
 */
public interface DownloadCallback {

    /**
     * Progress is a whole percent, sent only when it changes.
     */
    void onProgress(int progress);

    void onSuccess(File file);

    void onError2(Exception exception);

    void onStart();

    /**
     * this is called if the task is cancelled.
     */
    void onCancel();

}
