package me.ele.patch.exposed;

import java.io.File;

/**
 * Reports the download of a patch: its progress, then exactly one of success, cancel or failure.
 */
public interface DownloadListener {

    void onProgressChanged(int progress);

    void onDownloadSuccess(File file);

    void onDownloadCancelled();

    void onDownloadFailure(Throwable throwable);
}
