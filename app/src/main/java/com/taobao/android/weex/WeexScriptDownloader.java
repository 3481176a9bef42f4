/*
 * Contract for getting template scripts by URL. hasCache and loadTemplateCache answer
 * synchronously and are meant for worker threads. downloadOrLoadCache can be called from any
 * thread and reports through a DownloadCallback. A DownloadTask describes the request, and results
 * arrive as TemplateFile objects.
 */
package com.taobao.android.weex;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

public interface WeexScriptDownloader {
    /**
     * WorkerThread tells Android lint to flag calls made from the main thread.
     */
    @WorkerThread
    boolean hasCache(String url);

    /**
     * 获取缓存数据。
     */
    @Nullable
    @WorkerThread
    TemplateFile loadTemplateCache(String url);

    /**
     * 下载或加载缓存。
     */
    @AnyThread
    void downloadOrLoadCache(DownloadTask task,
                             @NonNull DownloadCallback callback);

    /**
     * Mutable request description: mForceDownload defaults to false and mMd5 to null unless set.
     */
    class DownloadTask {
        private boolean mForceDownload;
        private String mUrl;
        @Nullable
        private String mMd5;

        /**
         * Leaves the MD5 null, the same as passing null to the two-argument constructor.
         */
        public DownloadTask(String url) {
            this.mUrl = url;
        }

        public DownloadTask(String url, @Nullable String md5) {
            this.mUrl = url;
            this.mMd5 = md5;
        }

        public void setForceDownload(boolean forceDownload) {
            this.mForceDownload = forceDownload;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public void setMd5(@Nullable String md5) {
            this.mMd5 = md5;
        }

        public boolean isForceDownload() {
            return mForceDownload;
        }

        public String getUrl() {
            return mUrl;
        }

        @Nullable
        public String getMd5() {
            return mMd5;
        }
    }

    /**
     * Both callbacks may run on any thread, so implementers must not assume the main thread before
     * touching UI.
     */
    interface DownloadCallback {
        @AnyThread
        void onSuccess(TemplateFile file);

        @AnyThread
        void onFailed(String url, String msg);
    }

    interface TemplateFile {
        byte[] getBinary();

        String getUrl();

        boolean isCache();
    }
}
