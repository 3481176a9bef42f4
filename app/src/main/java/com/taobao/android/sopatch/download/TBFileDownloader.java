/*
 * Hands the download to the shared Downloader service instead of fetching it directly. The result
 * arrives later through the listener, so download returns before the file exists. The target is
 * given as a directory plus a file name.
 */
package com.taobao.android.sopatch.download;

import com.taobao.android.sopatch.logger.Logger;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;

public class TBFileDownloader implements FileDownloader{
    @Override
    public void download(String uri, File distFile, final Callback callback) {
        DownloadRequest request = new DownloadRequest();
        Item item = new Item();
        item.url = uri;
        // The library is given the file name and parent directory separately, and it rebuilds the
        // path from them.
        item.name = distFile.getName();
        request.downloadList.add(item);
        // Marks the request with the business id "soLoader" and turns cache use off.
        request.downloadParam.bizId = "soLoader";
        request.downloadParam.fileStorePath = distFile.getParent();
        request.downloadParam.useCache = false;
        Downloader.getInstance().download(request, new DownloadListener() {
            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

            }

            @Override
            public void onDownloadError(String s, int i, String s1) {
                Logger.i(s, s1);
                callback.onFail();
            }

            @Override
            public void onDownloadFinish(String s, String s1) {
                Logger.i(s, "succ");
                callback.onSuccess();
            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onFinish(boolean b) {

            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }
        });
    }
}
