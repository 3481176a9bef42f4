package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;

/** Progress listener of a file download: onCreate with the task id, onStart, onProgress, then onSuccess with the file path or onFailure with the error. */
public interface AIMDownloadFileListener
{
    void onCreate(String taskId);

    void onStart();

    void onProgress(long current, long total);

    void onSuccess(String filePath);

    void onFailure(DPSError error);
}
