/*
 * Interceptor that does the work itself at each point, wrapping it with timing and reporting. An
 * exception thrown in a worker's collection or in a receiver's callback is logged and reported
 * instead of propagating. Every method returns true. A failed collection becomes a failure result
 * sent through interceptSetResult, so listeners still get a result and the timer still gets its
 * end mark.
 */
package me.ele.progressive.interceptor;

import me.ele.progressive.Logger2;
import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.ResultListener;
import me.ele.progressive.WorkerReporter;
import me.ele.progressive.worker.PrefetchTimer;
import me.ele.progressive.worker.ProgressiveWorker;

/**
 * <pre>
 *     用于保护整个事件链不会因为自身的错误而意外停止
 * </pre>
 */
public class SafeInterceptor implements Interceptor2<ProgressiveWorker> {
    private static final String TAG = Logger2.createTag("SafeWorkInterceptor");

    @Override
    public boolean interceptCollect(ProgressiveWorker worker, Payload payload) {
        try {
            // The begin mark and report come before doCollectData, so a crash is still timed and
            // reported as a begun prefetch.
            worker.timer.markBegin();
            WorkerReporter.reportPrefetchBegin(worker);
            worker.doCollectData(payload);
        } catch (Exception e) {
            Logger2.getInstance().error(TAG, String.format("intercept-collectData-error-%s", worker.getContext()), e);
            WorkerReporter.reportCrash(worker, e);
            // Reuses the normal end path, so the failure is timed, dispatched and reported like a
            // success.
            interceptSetResult(worker, Result2.failure(e));
        }
        return true;
    }

    @Override
    public boolean interceptSetResult(ProgressiveWorker worker, Result2 result) {
        worker.timer.markEnd();
        worker.dispatchResult(worker, result);
        WorkerReporter.reportPrefetchEnd(worker);
        return true;
    }

    @Override
    public boolean interceptDataFinish(ProgressiveWorker worker, ResultListener<ProgressiveWorker> receiver,
                                       Result2 result) {

        // The receiver's id and name key the timer's per-execution marks; the finally block
        // records the execute-end mark and report even when the callback throws.
        int workId = PrefetchTimer.getWorkerId(receiver);
        String workName = PrefetchTimer.getWorkerName(receiver);
        worker.timer.markDataReady(workId);
        worker.timer.setExecuteName(workId, workName);

        WorkerReporter.reportExecuteBegin(worker, receiver);
        try {
            receiver.onDataFinish(worker, result);
        } catch (Exception e) {
            Logger2.getInstance().error(TAG, String.format("intercept-onDataFinish-error-%s", worker.getContext()), e);
            WorkerReporter.reportCrash(worker, e);
        } finally {
            worker.timer.markExecuteEnd(workId);
            WorkerReporter.reportExecuteEnd(worker, receiver);
        }
        return true;
    }
}
