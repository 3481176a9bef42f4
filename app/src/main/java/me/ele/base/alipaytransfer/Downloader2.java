/*
 * Declares a download hook that takes a request and listener and returns an int.
 */
package me.ele.base.alipaytransfer;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;

interface Downloader2 {

    int download(DownloadRequest downloadRequest, DownloadListener downloadListener);

}
