/*
 * Download contract implemented by DownloadManager2: a listener-driven download returning an int,
 * a call returning a DownloadResult directly, and a concurrency limit setter.
 */
package me.ele.android.lmagex.res.a;

import me.ele.android.lmagex.res.b.DownloadListener2;
import me.ele.android.lmagex.res.b.DownloadRequest2;
import me.ele.android.lmagex.res.b.DownloadResult;

public interface DownloadApi {

    int download(DownloadRequest2 request, DownloadListener2 listener);

    DownloadResult downloadResult(DownloadRequest2 request);

    void setMaxConcurrent(int max);
}
