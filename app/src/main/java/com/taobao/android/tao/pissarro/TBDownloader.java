/*
 * Downloads single files for Pissarro through the shared downloader into a dedicated folder under
 * the app's cache directory. The stored file name is the MD5 of the URL, the same name
 * getCacheFile builds, so callers can find a finished download from its URL alone.
 */
package com.taobao.android.tao.pissarro;

import android.content.Context;

import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.download.Options;
import com.taobao.android.pissarro.util.MD5Utils;
import com.taobao.android.pissarro.util.StorageUtils;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;

public class TBDownloader implements Downloader {
    public static final String CACHE_DIRECTORY = "PISSARRO_STICKER";

    @Override
    public void download(Options options, final DownloadListener downloadListener) {
        DownloadRequest downloadRequest = new DownloadRequest();
        File cacheDirectory = getCacheDirectory(options.getContext());
        downloadRequest.downloadParam.fileStorePath = cacheDirectory.getAbsolutePath();
        downloadRequest.downloadParam.bizId = "pissarro";
        Item item = new Item();
        item.url = options.getUrl();
        item.name = getCacheFile(options).getName();
        // Each request carries exactly one item.
        downloadRequest.downloadList.add(item);
        com.taobao.downloader.Downloader.getInstance().download(downloadRequest, new DefaultDownloadListener() {
            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                super.onDownloadError(url, errorCode, errorMsg);
                // Only the message is forwarded; the numeric error code is dropped.
                downloadListener.onDownloadError(url, errorMsg);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                super.onDownloadFinish(url, filePath);
                downloadListener.onDownloadFinish(url, filePath);
            }
        });
    }

    /**
     * Creates the folder on first use. Both download and getCacheFile use this same directory.
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = new File(StorageUtils.getCacheDirectory(context), CACHE_DIRECTORY);
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }

        return appCacheDir;
    }

    @Override
    public File getCacheFile(Options options) {
        File downloadDir = getCacheDirectory(options.getContext());

        // Hashing the URL gives a stable file name, so the same URL always maps to the same cached
        // file.
        return new File(downloadDir, MD5Utils.encrypt(options.getUrl()));
    }
}
