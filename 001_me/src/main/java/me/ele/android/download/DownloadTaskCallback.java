/*
 * Binds one request and its group id to an optional listener and forwards download events to it.
 * Events are dropped when the listener is null. It also holds the byte counters that progress is
 * computed from. Its finish event asks DownloadManager2 to release the group.
 */
package me.ele.android.download;

import java.io.File;

public class DownloadTaskCallback {
    private final int taskId;
    private final DownloadRequest2 request;
    private final DownloadListener2 listener;

    /**
     * These public counters are read by notifyProgress. While totalBytes is 0, no progress event
     * is sent, which also avoids dividing by zero.
     */
    public long totalBytes;
    public long downloadedBytes;

    public DownloadTaskCallback(int taskId, DownloadRequest2 request, DownloadListener2 listener) {
        this.taskId = taskId;
        this.request = request;
        this.listener = listener;
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onStart(taskId, this.request);
        }
    }

    public void notifyProgress() {
        if (listener != null && totalBytes != 0) {
            // The product is taken in long before dividing, so the percentage truncates but large
            // byte counts do not overflow. For example, 300 of 1200 bytes gives 30000 / 1200 = 25.
            int progress = (int) (downloadedBytes * 100 / totalBytes);
            listener.onProgress(taskId, this.request, progress);
        }
    }

    public boolean notifyVerify(DownloadResponse response) {
        if (listener != null) {
            return listener.onVerify(taskId, this.request, response);
        }
        // if there is no listener, there is no verify. so verify succeed.
        return true;
    }

    public void notifyFailure(int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onFailure(taskId, this.request, errorCode, errorMessage);
        }
    }

    public void notifySuccess(File file) {
        if (listener != null) {
            listener.onSuccess(taskId, this.request, file);
        }
    }

    public void notifyCancel() {
        if (listener != null) {
            listener.onCancel(taskId, this.request);
        }
    }

    public void notifyFinish() {
        if (listener != null) {
            listener.onFinish(taskId, this.request);
        }

        // This runs even without a listener, so group cleanup never depends on one being set.
        DownloadManager2.releaseIfDone(taskId);
    }
}
