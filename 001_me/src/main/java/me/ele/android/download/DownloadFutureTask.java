/*
 * Runs a DownloadTask2 as a FutureTask and turns its outcome into callback events. Start fires
 * before the task runs. Success, failure or cancel is reported from done(), and finish comes last.
 * Cancelling the future also cancels the task itself.
 */
package me.ele.android.download;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class DownloadFutureTask extends FutureTask<DownloadResult> {
    private final DownloadTask2 task;
    private final DownloadTaskCallback callback;

    public DownloadFutureTask(DownloadTask2 task, DownloadTaskCallback callback) {
        super(task);
        this.task = task;
        this.callback = callback;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The task gets its own cancel call first, so it is told to stop even when super.cancel
        // returns false or the thread is not interrupted.
        this.task.cancel();
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public void run() {
        callback.notifyStart();
        super.run();
    }

    @Override
    protected void done() {
        try {
            // FutureTask calls done() only after completion, cancellation or an exception, so
            // get() returns at once. A status other than success or error triggers neither
            // callback.
            DownloadResult result = get();
            if (result.status == DownloadResult.STATUS_SUCCESS) {
                callback.notifySuccess(result.file);

            } else if (result.status == DownloadResult.STATUS_ERROR) {
                callback.notifyFailure(result.errorCode, result.errorMessage);
            }

        } catch (CancellationException e) {
            callback.notifyCancel();

        } catch (InterruptedException e) {
            callback.notifyFailure(DownloadManager2.ERROR_INTERRUPTED, e.getMessage());

        } catch (ExecutionException e) {
            // An exception thrown by the task arrives wrapped here and is reported as
            // ERROR_EXECUTION.
            callback.notifyFailure(DownloadManager2.ERROR_EXECUTION, e.getMessage());
        }

        // Finish follows every outcome, and notifyFinish lets the manager drop the group's
        // futures.
        callback.notifyFinish();
    }
}
