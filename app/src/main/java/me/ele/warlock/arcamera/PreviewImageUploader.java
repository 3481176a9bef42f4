/*
 * Uploads one local image file asynchronously and reports either the uploaded file's URL or a
 * failure to the caller's callback. On each terminal outcome (success, failure or cancel), the
 * local file at the task's path is deleted first, then the callback runs and anything it throws is
 * swallowed.
 */
package me.ele.warlock.arcamera;

import android.content.Context;
import android.os.Handler;

import com.taobao.taopai.business.module.upload.UploaderTask;
import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;

import java.io.File;

public class PreviewImageUploader {

    public static String bizName = "m_tb_svideo_preimg";
    private static final String FILE_TYPE_IMAGE = "1";

    /**
     * Receives one outcome per upload: the URL on success, or an error code and message otherwise.
     */
    public interface UploadCallback {
        void onSuccess(String uri);
        void onFailure(int errorCode, String errorInfo);
    }

    /**
     * Returns at once, and the result arrives later through the callback. The biz type comes from
     * the bizName parameter, which shadows the static field of the same name.
     */
    public void uploadImage(Context context, File file, String bizName, final UploadCallback callback) {
        UploaderTask uploaderTask = UploaderTask.newImage()
                .setFilePath(file.getAbsolutePath())
                .setBizType(bizName)
                .setFileType(FILE_TYPE_IMAGE)
                .get();
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, such as the main thread.
        UploaderCreator.get().uploadAsync(uploaderTask, new ITaskListener() {
            // Intermediate states need no action. Only the three terminal callbacks below clean up
            // and report.
            @Override
            public void onStart(IUploaderTask iUploaderTask) {

            }

            @Override
            public void onProgress(IUploaderTask iUploaderTask, int i) {

            }

            @Override
            public void onWait(IUploaderTask iUploaderTask) {

            }

            @Override
            public void onPause(IUploaderTask iUploaderTask) {

            }

            @Override
            public void onResume(IUploaderTask iUploaderTask) {

            }

            @Override
            public void onSuccess(IUploaderTask iUploaderTask, ITaskResult result) {
                // The local file is removed whatever the outcome, so callers must not rely on it
                // afterwards.
                ImageCompressor.deleteQuietly(iUploaderTask.getFilePath());
                try {
                    callback.onSuccess(result.getFileUrl());
                } catch (Throwable ignore) {
                    // do nothing
                }
            }

            @Override
            public void onFailure(IUploaderTask iUploaderTask, TaskError taskError) {
                ImageCompressor.deleteQuietly(iUploaderTask.getFilePath());
                try {
                    // The TaskError is dropped, and every failure reaches the caller as -1 with
                    // "fail".
                    callback.onFailure(-1, "fail");
                } catch (Throwable ignore) {
                    // do nothing
                }
            }

            @Override
            public void onCancel(IUploaderTask iUploaderTask) {
                // Cancellation is reported to the caller exactly like a failure.
                ImageCompressor.deleteQuietly(iUploaderTask.getFilePath());
                try {
                    callback.onFailure(-1, "fail");
                } catch (Throwable ignore) {
                    // do nothing
                }
            }

        }, new Handler());
    }

}
