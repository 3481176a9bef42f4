/*
 * Wraps a task's data collection, result setting and finish dispatch in an ordered interceptor
 * chain. In each hook, interceptors run in list order and the first to return true ends the hook.
 * If none does, the work goes on to doCollect or the superclass. The timer spans from the first
 * collectData to setResult, and also times each listener's finish dispatch under the key from
 * TaskTimer.keyOf.
 */
package me.ele.progressive.task;

import me.ele.progressive.DataMap;
import me.ele.progressive.Logger2;
import me.ele.progressive.Result2;
import me.ele.progressive.WorkerListener;
import me.ele.progressive.intercept.ExceptionSafeInterceptor;
import me.ele.progressive.intercept.Interceptor2;
import me.ele.progressive.intercept.LoggingInterceptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Worker2 extends AbstractTask<Worker2> {

    private static final String TAG = Logger2.createTag("Worker");
    /**
     * List order is the order every hook consults interceptors in.
     */
    private final List<Interceptor2<Worker2>> interceptors = new ArrayList<>();
    public final TaskTimer timer = new TaskTimer();

    public Worker2(TaskInfo2 info) {
        this(info, true);
    }

    public Worker2(TaskInfo2 info, boolean withDefaultSafeInterceptor) {
        this(info, withDefaultSafeInterceptor, null);
    }

    /**
     * With defaults on, the chain is logging, then the custom interceptors in iteration order,
     * then exception-safe last. A null collection adds no custom ones.
     */
    public Worker2(TaskInfo2 info, boolean withDefaultSafeInterceptor, Collection<Interceptor2<Worker2>> customInterceptors) {
        super(info);

        if (withDefaultSafeInterceptor) {
            interceptors.add(new LoggingInterceptor());
        }

        if (customInterceptors != null) {
            interceptors.addAll(customInterceptors);
        }

        if (withDefaultSafeInterceptor) {
            interceptors.add(new ExceptionSafeInterceptor());
        }

    }


    @Override
    public final void collectData() {
        // The same params go to every interceptor and to doCollect.
        final DataMap params = info.getParent();

        for (Interceptor2<Worker2> interceptor : interceptors) {
            boolean intercepted;
            try {
                intercepted = interceptor.onCollectData(this, params);
            } catch (Exception e) {
                Logger2.getInstance().error(TAG, String.format("%s-collectData-intercept-error-%s", interceptor.getClass().getName(), info), e);
                // A throwing interceptor fails the task through this class's setResult, so the
                // result passes the chain again, and doCollect never runs.
                setResult(this, Result2.failure(e));
                return;
            }
            /*
             * 拦截器返回了true，表示已拦截，不再继续
             */
            if (intercepted) {
                return;
            }
        }

        Logger2.getInstance().info(TAG, String.format("collectData-doDataGetBegin-%s", info));
        try {
            // Only the first markStart counts. The matching end is marked when setResult finishes
            // uninterrupted or in the catch below.
            timer.markStart();
            doCollect(params);
        } catch (Exception e) {
            setResult(this, Result2.failure(e));
            // This marks the end even when an interceptor consumed the failure inside setResult.
            timer.markEnd();
            Logger2.getInstance().error(TAG, String.format("collectData-error-%s", info), e);
        }
    }

    public abstract void doCollect(DataMap params);

    @Override
    protected final void setResult(Worker2 worker2, Result2 result) {

        for (Interceptor2<Worker2> interceptor : interceptors) {
            boolean intercepted;
            try {
                // A throw here skips the remaining interceptors and markEnd but still delivers the
                // result to the superclass.
                intercepted = interceptor.onSetResult(worker2, result);
            } catch (Exception e) {
                Logger2.getInstance().error(TAG, String.format("intercept-setResult-error-%s", info), e);
                super.setResult(worker2, result);
                return;
            }

            if (intercepted) {
                return;
            }
        }

        // This is reached only when no interceptor consumed the result.
        timer.markEnd();

        super.setResult(worker2, result);
        Logger2.getInstance().info(TAG, String.format("setResult-%s", info));
    }

    @Override
    public final void dispatchFinish(Worker2 task, WorkerListener<Worker2> l, Result2 result) {
        for (Interceptor2<Worker2> interceptor : interceptors) {
            boolean intercepted;
            try {
                intercepted = interceptor.onDataFinish(task, l, result);
            } catch (Exception e) {
                Logger2.getInstance().error(TAG, String.format("%s-onDataFinish-error-%s", interceptor.getClass().getName(), info), e);
                // When an interceptor throws, the superclass dispatch is skipped for this
                // listener.
                return;
            }
            if (intercepted) {
                return;
            }
        }

        try {
            // Listeners of the same class share one timing slot, and a null listener uses key -1.
            timer.markStart(TaskTimer.keyOf(l));
            super.dispatchFinish(task, l, result);
        } catch (Exception e) {
            Logger2.getInstance().error(TAG, String.format("onDataFinish-error-%s", info), e);
        } finally {
            // Because this is in finally, the end mark and log line happen even when dispatch
            // throws.
            timer.markEnd(TaskTimer.keyOf(l));
            Logger2.getInstance().info(TAG, String.format("onDataFinish-%s", info));
        }
    }

}
