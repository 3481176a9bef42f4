/*
 * Stand-in for the downloader SDK's per-file listener: told of a file's progress and its end.
 */
package com.taobao.downloader.download;

import com.taobao.downloader.request.task.SingleTask;

public interface IListener {

    void onProgress(long done, long total);

    void onResult(SingleTask task);
}
