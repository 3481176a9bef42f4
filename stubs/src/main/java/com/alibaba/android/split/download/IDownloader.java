/* Stand-in for the dynamic-feature (split install) SDK:  the downloader of feature files. */
package com.alibaba.android.split.download;

import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public interface IDownloader {
    interface TaskDownloadCallback<T> {
        void onDownloadProgress(int progress);

        void onDownloadStateChange(String url, boolean downloading);

        void onDownloadFinish(String url, String path);

        void onDownloadError(String url, int code, String message);

        void onTaskFinish(String url, Map<String, String> result);

        void onFinish(boolean success);
    }

    int download(List list, Object param, Executor executor, Handler handler, TaskDownloadCallback callback);

    int download(List list, Object param, Executor executor, TaskDownloadCallback callback);

    void cancelDownload(int taskId);

    /** The downloader's own parameter object handed back to download; none by default. */
    default Object createParam() {
        return null;
    }

    /** Resumes a suspended task; nothing to do by default. */
    default void resumeDownload(int taskId) {
    }

    /** Suspends a running task; nothing to do by default. */
    default void suspendDownload(int taskId) {
    }
}
