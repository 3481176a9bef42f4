package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSError;

/** Progress listener of a file download: onCreate with the task id, onStart, onProgress, then onSuccess with the file path or onFailure with the error. */
public abstract class AIMDownloadFileListener
{
    public abstract void onCreate(String taskId);

    public abstract void onStart();

    public abstract void onProgress(long current, long total);

    public abstract void onSuccess(String filePath);

    public abstract void onFailure(DPSError error);
}
