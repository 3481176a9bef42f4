/*
 * Stand-in for the downloader SDK's downloader factory: a DefaultDownloader2 for every request.
 */
package com.taobao.downloader.adpater.impl;

import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.impl2.DefaultDownloader2;
import com.taobao.downloader.request.Param;

public class SimpleDownloadFactory {

    public IDownloader getDownloader(Param param) {
        return new DefaultDownloader2();
    }
}
