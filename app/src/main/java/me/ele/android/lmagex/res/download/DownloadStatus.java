package me.ele.android.lmagex.res.download;

/** Where a download stands. */
public enum DownloadStatus {
    WAITING,
    DOWNLOADING,
    SUCCESS,
    FAILED
}
