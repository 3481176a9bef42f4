/*
 * Uploads one image file asynchronously through UploaderCreator, using a task built from the
 * file's path, the caller's biz id and the image file type. On success, failure or cancel it first
 * deletes the local file and then reports to an UploadCallback. Exceptions thrown by the callback
 * are swallowed so they never reach the uploader's listener.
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

public class ImageUploader {

    /**
     * File type code sent with every task built here.
     */
    private final static String FILE_TYPE_IMAGE = "1";
    public static String BIZ_TYPE = "m_tb_svideo_preimg";

    public void uploadImage(Context context, final File imageFile, String bizId, final UploadCallback callback) {

        final UploaderTask imageTask = UploaderTask
                .newImage()
                .setFilePath(imageFile.getAbsolutePath())
                .setBizType(bizId)
                .setFileType(FILE_TYPE_IMAGE)
                .get();

        // new Handler() binds to the calling thread's Looper, so uploadImage must be called from a
        // thread that has one, such as the main thread; otherwise the constructor throws.
        UploaderCreator.get().uploadAsync(imageTask, new ITaskListener() {

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                // The file is deleted before the callback runs, so the callback must not expect
                // the local file to still exist.
                ImageCompressor.deleteQuietly(task.getFilePath());
                try {
                    callback.onSuccess(result.getFileUrl());
                } catch (Throwable ignore) {
                }
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError error) {
                ImageCompressor.deleteQuietly(task.getFilePath());
                try {
                    // Failure and cancel report the same code -1 and message "fail"; details from
                    // TaskError are not passed on.
                    callback.onFailure(-1, "fail");
                } catch (Throwable ignore) {
                }
            }

            @Override
            public void onCancel(IUploaderTask task) {
                ImageCompressor.deleteQuietly(task.getFilePath());
                try {
                    callback.onFailure(-1, "fail");
                } catch (Throwable ignore) {
                }
            }

            // Pause, progress, resume, start and wait events are ignored, so the callback sees
            // only the final outcome.
            @Override
            public void onPause(IUploaderTask iUploaderTask) {

            }

            @Override
            public void onProgress(IUploaderTask iUploaderTask, int i) {

            }

            @Override
            public void onResume(IUploaderTask iUploaderTask) {

            }

            @Override
            public void onStart(IUploaderTask iUploaderTask) {

            }

            @Override
            public void onWait(IUploaderTask iUploaderTask) {

            }
        }, new Handler());
    }

    /**
     * Exactly one of the two methods is called per upload, after the local file has been deleted.
     */
    public interface UploadCallback {
        void onSuccess(String url);

        void onFailure(int code, String message);
    }
}
