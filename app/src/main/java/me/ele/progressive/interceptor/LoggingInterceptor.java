/*
 * Interceptor that only logs the worker context at the collect, data-finish and set-result points
 * and returns false from each. Going by the class comment, false means nothing is intercepted, so
 * the worker's normal handling goes on.
 */
package me.ele.progressive.interceptor;

import me.ele.progressive.Logger2;
import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.ResultListener;
import me.ele.progressive.worker.ProgressiveWorker;

/**
 * <pre>
 *     记录各拦截点的日志，不做拦截。
 * </pre>
 */
public class LoggingInterceptor implements Interceptor2<ProgressiveWorker> {
    /**
     * All three log lines share this tag and differ only in the point named in the message.
     */
    private static final String TAG = Logger2.createTag("Worker");

    @Override
    public boolean interceptCollect(ProgressiveWorker worker, Payload payload) {
        Logger2.getInstance().info(TAG, String.format("intercept-collectData-%s", worker.getContext()));
        return false;
    }

    @Override
    public boolean interceptDataFinish(ProgressiveWorker worker, ResultListener<ProgressiveWorker> receiver,
                                       Result2 result) {

        Logger2.getInstance().info(TAG, String.format("intercept-onDataFinish-%s", worker.getContext()));
        return false;
    }

    @Override
    public boolean interceptSetResult(ProgressiveWorker worker, Result2 result) {
        Logger2.getInstance().info(TAG, String.format("intercept-setResult-%s", worker.getContext()));
        return false;
    }

}
