package com.lorradex.download11;

import android.content.Context;

import com.lorradex.aidl.DownloadNotificationListener;
import com.lorradex.download4.DownloadInfo;

/**
 * Entry point of the downloader for code outside it: keeps the application context and hands
 * each call for a download id to DownloadManager2.
 */
public class Downloader {

    private static volatile Downloader instance;

    private Downloader() {
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    DownloadManager3.setAppContext(context);
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    public DownloadInfo getDownloadInfo(int id) {
        return DownloadManager2.getInstance().getDownloadInfo(id);
    }

    public void pause(int id) {
        DownloadManager2.getInstance().pauseDownload(id);
    }

    public void cancel(int id) {
        DownloadManager2.getInstance().deleteDownload(id);
    }

    public DownloadNotificationListener getDownloadNotificationEventListener(int id) {
        return DownloadManager2.getInstance().getDownloadOptions(id);
    }
}
