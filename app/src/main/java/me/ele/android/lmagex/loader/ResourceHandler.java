/*
 * Service module for downloads: loading a DownloadRequest2 into a DownloadResponse, capping
 * concurrency, and an int comparison of a request against a callback.
 */
package me.ele.android.lmagex.loader;

import me.ele.android.lmagex.res.download.DownloadCallback;
import me.ele.android.lmagex.res.download.DownloadRequest2;
import me.ele.android.lmagex.res.download.DownloadResponse;

/**
 * 资源处理器接口
 * 负责资源的加载和下载
 */
public interface ResourceHandler extends ServiceModule {
    int compare(DownloadRequest2 request, DownloadCallback downloadCallback);

    void setMaxConcurrency(int maxConcurrency);

    DownloadResponse load(DownloadRequest2 downloadRequest);
}
