/*
 * Builds named progressive workers for the WM pipeline stages. A worker given a WorkerCallback
 * hands its payload to that callback, which then owns setting the result. A worker without a
 * callback succeeds at once and passes the payload through unchanged. The mtop and render stages
 * take callbacks, while init and skeleton pass their payload through.
 */
package me.ele.wm.pipeline;

import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.worker.BuildParameters;
import me.ele.progressive.worker.ProgressiveWorker;

public class WorkerFactory {

    public static  final String WORKER_INIT = "WM-Init";

    public static final String WORKER_SKELETON = "WM-Skeleton";

    public static final String WORKER_MTOP = "WM-Mtop";

    public static final String WORKER_RENDER = "WM-Render";

    public static ProgressiveWorker initWorker() {
        return createWorker(WORKER_INIT);
    }

    public static ProgressiveWorker skeletonWorker() {
        return createWorker(WORKER_SKELETON);
    }

    public static ProgressiveWorker mtopWorker(WorkerCallback callback) {
        return createCallbackWorker(WORKER_MTOP, callback);
    }

    public static ProgressiveWorker renderWorker(WorkerCallback callback) {
        return createCallbackWorker(WORKER_RENDER, callback);
    }

    public static ProgressiveWorker createCallbackWorker(String name, WorkerCallback callback) {
        BuildParameters parameters = new BuildParameters(name);
        return new ProgressiveWorker(parameters) {
            @Override
            public void doCollectData(Payload payload) {
                // With a callback present, the worker sets no result of its own here, so
                // completing it is left to the callback.
                if (callback != null) callback.onWorkerResult(this, payload);
                else setResult(this, Result2.success(payload));
            }
        };
    }

    public static ProgressiveWorker createWorker(String name) {
        return createCallbackWorker(name, null);
    }
}
