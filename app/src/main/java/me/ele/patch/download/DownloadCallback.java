package me.ele.patch.download;

import java.io.File;

/**
 * Told how a download goes: its progress in percent, the verified file, a cancel or a failure.
 */
public interface DownloadCallback {

    void onProgressChanged(int progress);

    void onSuccess(File file);

    void onCancelled();

    void onFailure(Throwable t);
}
