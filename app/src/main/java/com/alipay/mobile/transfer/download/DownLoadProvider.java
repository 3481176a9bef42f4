package com.alipay.mobile.transfer.download;

/** Downloads files for the transfer flow; the host app hands one in (TransferDownLoadManager). */
public interface DownLoadProvider {

    void startDownLoad(String url, String storePath, DownLoadListener listener);

    void pauseDownLoad(String downLoadId);

    void resumeDownLoad(String downLoadId);

    void cancelDownLoad(String downLoadId);

    /** Hears one download: its progress in percent, its end, or its failure. */
    interface DownLoadListener {

        void onComplete();

        void updateProgress(int progress);

        void onFailed(String error);
    }
}
