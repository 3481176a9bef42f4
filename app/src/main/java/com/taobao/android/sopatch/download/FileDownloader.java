package com.taobao.android.sopatch.download;

import java.io.File;

/**
 * Downloads one file to destFile and tells the callback once whether it worked.
 */
public interface FileDownloader {
    void download(String uri, File destFile, Callback callback);

    interface Callback {
        void onSuccess();

        void onFail();
    }
}
