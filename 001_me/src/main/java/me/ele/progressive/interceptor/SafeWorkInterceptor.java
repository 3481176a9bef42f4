/*
 * Wraps each worker stage (collecting, setting the result, delivering to one callback) in a
 * try/catch, records prefetch and execute times on the worker's stageTimer, and reports each stage
 * and crash to WorkerTracker. Every method returns true, so the worker's interceptor chain stops
 * here and Worker2's own fallback code is skipped.
 */
package me.ele.progressive.interceptor;

import me.ele.progressive.Data2;
import me.ele.progressive.Logger2;
import me.ele.progressive.Result;
import me.ele.progressive.ProgressiveListener;
import me.ele.progressive.WorkerTracker;
import me.ele.progressive.worker.StageTimer;
import me.ele.progressive.worker.Worker2;

public class SafeWorkInterceptor implements WorkerListener<Worker2> {
    private static final String TAG = Logger2.createTag("SafeWorkInterceptor");


    /**
     * A throw from doCollect becomes a failure Result that goes through this class's own
     * interceptSetResult, not back through the worker's chain, so interceptors placed before this
     * one never see that failure.
     */
    @Override
    public boolean interceptCollectData(Worker2 worker, Data2 rootWorker) {
        try {
            worker.stageTimer.markPrefetchBegin();
            WorkerTracker.reportPrefetchBegin(worker);
            worker.doCollect(rootWorker);
        } catch (Exception e) {
            Logger2.getInstance().error(TAG, String.format("intercept-collectData-error-%s", worker.getContext()), e);
            WorkerTracker.reportCrash(worker, e);
            interceptSetResult(worker, Result.failure(e));
        }
        return true;
    }


    @Override
    public boolean interceptSetResult(Worker2 worker, Result result) {
        // Prefetch marks keep their first time, so ending after a crash in interceptCollectData
        // and again on a later setResult keeps the earlier end.
        worker.stageTimer.markPrefetchEnd();
        worker.notifyResult(worker, result);
        WorkerTracker.reportPrefetchEnd(worker);
        return true;
    }

    @Override
    public boolean interceptOnDataFinish(Worker2 worker, ProgressiveListener<Worker2> resumeCallback, Result result) {
        // The id is the callback's class hash, so two callbacks of the same class share one timing
        // slot and the second keeps the first one's begin time.
        int resumeId = StageTimer.getWorkerId(resumeCallback);
        String resumeName = StageTimer.getWorkerName(resumeCallback);
        worker.stageTimer.markExecuteBegin(resumeId);
        worker.stageTimer.setExecuteName(resumeId, resumeName);
        WorkerTracker.reportExecuteBegin(worker, resumeCallback);
        try {
            resumeCallback.onDataFinish(worker, result);
        } catch (Exception e) {
            Logger2.getInstance().error(TAG, String.format("intercept-onDataFinish-error-%s", worker.getContext()), e);
            WorkerTracker.reportCrash(worker, e);
        } finally {
            worker.stageTimer.markExecuteEnd(resumeId);
            WorkerTracker.reportExecuteEnd(worker, resumeCallback);
        }
        return true;
    }
}
