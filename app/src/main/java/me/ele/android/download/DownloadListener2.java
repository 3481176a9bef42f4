package me.ele.android.download;

import java.io.File;

/**
 * Callbacks for one request. taskId is shared by all requests enqueued together.
 */
public interface DownloadListener2 {

    void onStart(int taskId, DownloadRequest2 request);

    /**
     * download progress changed
     *
     * @param taskId   the task group id
     * @param request  the request
     * @param progress the relative progress，from 0 ~ 100
     */
    void onProgress(int taskId, DownloadRequest2 request, int progress);

    void onFailed(int taskId, DownloadRequest2 request, int errorCode, String errorMessage);

    void onSuccess(int taskId, DownloadRequest2 request, File saveFile);


    /**
     * TaskCallback.verifyFile returns this result unchanged, and treats every file as valid when
     * there is no listener.
     */
    boolean verify(int taskId, DownloadRequest2 request, DownloadFileInfo info);



    void onCancel(int taskId, DownloadRequest2 request);

    /**
     * Called last on every outcome, including cancellation.
     */
    void onFinish(int taskId, DownloadRequest2 request);
}
