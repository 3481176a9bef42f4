package com.taobao.android.pissarro.adaptive.download;

import java.io.File;

/**
 * Downloads files (stickers, fonts) for the picker, and names the file a download is kept in.
 */
public interface Downloader {
    void download(Options options, DownloadListener downloadListener);

    File getCacheFile(Options options);
}
