package com.taobao.update.apk.processor;

import com.taobao.downloader.Downloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the downloader task ids of the apk downloads under way, so that they can all be stopped.
 */
public class ApkDownloadProcessor {

    private static final List<Integer> taskIds = new ArrayList<>();

    /**
     * Cancels every apk download under way.
     */
    public static void cancelAll() {
        synchronized (taskIds) {
            for (Integer id : taskIds) {
                Downloader.getInstance().cancel(id);
            }
            taskIds.clear();
        }
    }
}
