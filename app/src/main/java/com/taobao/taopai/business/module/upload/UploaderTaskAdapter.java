/*
 * Bridges the uploader's task callbacks to RxJava for a single upload. Start, pause, resume and
 * progress events are forwarded to an optional progress Observer, with 0 sent at start and
 * negative markers for pause and resume. The upload's outcome goes to a SingleEmitter. The adapter
 * is registered as the emitter's Cancellable, so disposing the Single's subscription asks the
 * manager to cancel the task.
 */
package com.taobao.taopai.business.module.upload;

import androidx.annotation.Nullable;

import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderManager;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;

import io.reactivex.Observer;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.CancellationException;

public class UploaderTaskAdapter implements ITaskListener, Disposable, Cancellable {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    private final IUploaderManager uploaderManager;

    private final SingleEmitter<ITaskResult> resultEmitter;

    private final Observer<Integer> progressObserver;

    private final UploaderTask task;

    private final int fileType;

    /**
     * This flag is set only by dispose and read only by isDisposed; nothing in this class stops
     * callbacks or cancels the upload because of it.
     */
    protected boolean disposed;

    /**
     * fileType is expected to be one of the TYPE_ constants and is carried into
     * UploaderTaskException on failure.
     */
    public UploaderTaskAdapter(IUploaderManager uploaderManager, UploaderTask task,
                               SingleEmitter<ITaskResult> resultEmitter, @Nullable Observer<Integer> progressObserver,
                               int fileType
    ) {
        this.uploaderManager = uploaderManager;
        this.resultEmitter = resultEmitter;
        this.progressObserver = progressObserver;
        this.task = task;
        this.fileType = fileType;
        if (null != progressObserver) {
            // The observer gets this adapter as its Disposable, so disposing it only sets the
            // flag, while upload cancellation comes through the emitter.
            progressObserver.onSubscribe(this);
        }
        // After this call, when the Single's subscriber disposes, RxJava invokes cancel() and the
        // upload is cancelled.
        resultEmitter.setCancellable(this);
    }


    @Override
    public void onWait(IUploaderTask uploaderTask) {
    }

    @Override
    public void onStart(IUploaderTask uploaderTask) {
        if (null != progressObserver) {
            progressObserver.onNext(0);
        }
    }

    @Override
    public void onResume(IUploaderTask uploaderTask) {
        if (null != progressObserver) {
            progressObserver.onNext(UploaderTask.UPLOADER_RESUME);
        }
    }

    @Override
    public void onPause(IUploaderTask uploaderTask) {
        if (null != progressObserver) {
            progressObserver.onNext(UploaderTask.UPLOADER_PAUSE);
        }
    }

    @Override
    public void onSuccess(IUploaderTask uploaderTask, ITaskResult result) {
        if (null != progressObserver) {
            // The progress stream is completed before the result is emitted, so progress listeners
            // see the end before the Single succeeds.
            progressObserver.onComplete();
        }
        // The emitter is checked first, so a result arriving after the subscriber has disposed is
        // dropped.
        if (!resultEmitter.isDisposed()) {
            resultEmitter.onSuccess(result);
        }
    }

    @Override
    public void onFailure(IUploaderTask uploaderTask, TaskError taskError) {
        if (!resultEmitter.isDisposed()) {
            // The TaskError is wrapped together with the file type, so the subscriber can tell
            // which kind of file failed.
            resultEmitter.onError(new UploaderTaskException(taskError, fileType));
        }
    }

    @Override
    public void onCancel(IUploaderTask uploaderTask) {
        if (!resultEmitter.isDisposed()) {
            // A cancel reported by the manager reaches the subscriber as an error, not a success.
            resultEmitter.onError(new CancellationException());
        }
    }

    @Override
    public void onProgress(IUploaderTask uploaderTask, int progress) {
        if (null != progressObserver) {
            progressObserver.onNext(progress);
        }
    }

    @Override
    public void cancel() {
        // Called by the emitter on disposal; it only requests an asynchronous cancel, so onCancel
        // may still arrive afterwards and is dropped by the isDisposed check.
        uploaderManager.cancelAsync(task);
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

}
