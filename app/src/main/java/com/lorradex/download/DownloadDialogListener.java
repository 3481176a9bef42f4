package com.lorradex.download;

/**
 * Told whether the download dialog of a page reported success.
 */
public interface DownloadDialogListener {
    void onSuccess();

    void onError(int code, String errorMsg);
}
