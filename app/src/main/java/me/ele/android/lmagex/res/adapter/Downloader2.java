package me.ele.android.lmagex.res.adapter;

import me.ele.android.lmagex.res.download.DownloadCallback;
import me.ele.android.lmagex.res.download.DownloadRequest2;
import me.ele.android.lmagex.res.download.DownloadResponse;

/** Downloads resource files for the resource manager; the host sets one on ResConfig. */
public interface Downloader2 {

    /** Queues the request; the callback hears of each item. Returns the task id, -1 when nothing was queued. */
    int enqueue(DownloadRequest2 request, DownloadCallback callback);

    /** Downloads on the calling thread; null when the download could not run. */
    DownloadResponse downloadSync(DownloadRequest2 request);

    void setConcurrency(int maxConcurrency);
}
