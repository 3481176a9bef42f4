/*
 * Supplies empty start, progress, cancel and finish callbacks, so a subclass overrides only the
 * download events it needs and silently ignores the rest.
 */
package me.ele.android.download;

public abstract class DownloadListenerAdapter implements DownloadListener2 {
    @Override
    public void onStart(int taskId, DownloadRequest2 request) {
    }

    @Override
    public void onProgress(int taskId, DownloadRequest2 request, int progress) {
    }

    @Override
    public void onCancel(int taskId, DownloadRequest2 request) {
    }

    @Override
    public void onFinish(int taskId, DownloadRequest2 request) {
    }
}
