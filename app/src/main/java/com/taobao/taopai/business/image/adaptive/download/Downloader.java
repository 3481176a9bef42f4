package com.taobao.taopai.business.image.adaptive.download;

import java.io.File;

/**
 * Downloads the files of the image editor, such as sticker mappings and texts, into a cache:
 * getCacheFile is where the file of the options' URL is, or will be, stored.
 */
public interface Downloader {
    void download(Options options, DownloadListener listener);

    File getCacheFile(Options options);
}
