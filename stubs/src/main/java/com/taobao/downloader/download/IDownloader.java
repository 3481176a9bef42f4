/*
 * Stand-in for the downloader SDK's IDownloader: fetches one file into its store folder.
 */
package com.taobao.downloader.download;

import com.taobao.downloader.request.task.SingleTask;

public interface IDownloader {

    void download(SingleTask task, IListener listener);

    void pause();

    void cancel();
}
