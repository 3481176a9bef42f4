/* Stand-in for the file uploader SDK: hears the states of one upload. */
package com.brinoro.export;

public interface ITaskListener {
    void onStart(IUploaderTask task);

    void onResume(IUploaderTask task);

    void onProgress(IUploaderTask task, int progress);

    void onPause(IUploaderTask task);

    void onSuccess(IUploaderTask task, ITaskResult result);

    void onFailure(IUploaderTask task, TaskError error);

    void onCancel(IUploaderTask task);

    void onWait(IUploaderTask task);
}
