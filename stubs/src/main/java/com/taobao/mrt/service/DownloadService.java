// Stand-in for the model runtime's download contract (com.taobao.mrt.service.DownloadService).
package com.taobao.mrt.service;

/** Downloads a model file for the runtime; the host supplies it. */
public interface DownloadService {
    interface DownloadCompletionCallback {
        void onCompletion(boolean success, Exception error, String filePath);
    }

    /** Starts the download and returns its task id; the callback gets the stored file. */
    int downloadFile(String url, String md5, DownloadCompletionCallback completion);
}
