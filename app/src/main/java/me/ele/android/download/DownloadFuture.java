/*
 * Wraps a DownloadTask2 in a FutureTask so an executor can run it, and turns the outcome into
 * TaskCallback notifications. run reports start and then executes the task. FutureTask calls done
 * once the task completes, is cancelled or fails. done maps the DownloadResult or the exception to
 * at most one of success, failure or cancel, and then reports finish. cancel signals the task
 * itself as well as cancelling the future.
 */
package me.ele.android.download;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class DownloadFuture extends FutureTask<DownloadResult> {

    private static transient IpChange $ipChange;
    private final DownloadTask2 task;
    private final TaskCallback callback;

    public DownloadFuture(DownloadTask2 task, TaskCallback callback) {
        super(task);
        this.task = task;
        this.callback = callback;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (AndroidInstantRuntime.support($ipChange, "144960")) {
            return ((Boolean) $ipChange.ipc$dispatch("144960", new Object[]{this, Boolean.valueOf(mayInterruptIfRunning)})).booleanValue();
        }
        // The task is signalled before FutureTask cancels, so it learns of the cancel even when
        // mayInterruptIfRunning is false and no interrupt is sent.
        task.cancel();
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "145006")) {
            $ipChange.ipc$dispatch("145006", new Object[]{this});
        } else {
            // Start is reported on the executor thread before the task body runs. It is reported
            // even if the future was already cancelled, because FutureTask's run then returns
            // without calling the task.
            callback.notifyStart();

            super.run();
        }
    }

    @Override
    protected void done() {
        if (AndroidInstantRuntime.support($ipChange, "144973")) {
            $ipChange.ipc$dispatch("144973", new Object[]{this});
            return;
        }
        try {
            DownloadResult result = get();
            switch (result.type) {
                // A result marked cancelled produces no cancel callback. Only a cancelled future,
                // caught as CancellationException below, calls notifyCancel.
                case DownloadResult.TYPE_CANCELLED:
                    break;
                case DownloadResult.TYPE_SUCCESS:
                    callback.notifySuccess(result.file);
                    break;
                case DownloadResult.TYPE_FAILURE:
                    callback.notifyFailure(result.errorCode, result.message);
                    break;
            }
        } catch (CancellationException e) {
            // canceled
            callback.notifyCancel();
        } catch (InterruptedException e) {
            callback.notifyFailure(Downloader2.ERROR_INTERRUPTED, e.getMessage());
        } catch (ExecutionException e) {
            callback.notifyFailure(Downloader2.ERROR_EXECUTION, e.getMessage());
        }
        // Finish follows each outcome handled above. Through TaskCallback it also lets Downloader2
        // drop the group's futures once all of them are done.
        callback.notifyFinish();
    }
}
