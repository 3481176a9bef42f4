/*
 * Base for a worker that gathers data through collectData and hands a Result to registered
 * listeners. setResult forwards to notifyResult, which records the result and finished flag, then
 * calls each listener's onDataFinish. The volatile fields let isFinished and getResult see the
 * latest values from other threads. The context accessors all read from the WorkerParameters given
 * at construction.
 */
package me.ele.progressive.worker;

import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;

import me.ele.progressive.Data2;
import me.ele.progressive.ProgressiveListener;
import me.ele.progressive.Result;

/**
 * Worker，可以通过 {@link #addListener 添加回调}的方式获得结果
 */
public abstract class AbstractWorker<W extends AbstractWorker<W>> {
    protected final WorkerParameters context;
    private final List<ProgressiveListener<W>> listeners = new ArrayList<>();

    private volatile Result result;
    private volatile boolean finished;

    public AbstractWorker(WorkerParameters context) {
        this.context = context;
    }

    public abstract void collectData();

    /**
     * Null listeners and ones already present, by equals, are ignored, so one dispatch reaches
     * each listener once; onListenerAdded runs only after a real add.
     */
    public final void addListener(ProgressiveListener<W> listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        onListenerAdded(listener);
    }

    public final void removeListener(ProgressiveListener<W> listener) {
        listeners.remove(listener);
    }

    public final void clearListeners() {
        listeners.clear();
    }

    @UiThread
    protected void setResult(W worker, Result result) {
        notifyResult(worker, result);
    }

    /**
     * 派发结果给所有监听者，需要在主线程调用
     */
    @UiThread
    public final void notifyResult(W worker, Result result) {
        // Both fields are written before any callback runs, so a listener calling getResult sees
        // this result.
        this.result = result;
        this.finished = true;
        // 监听者可能在回调中移除自己，所以遍历副本
        for (ProgressiveListener<W> listener : new ArrayList<>(listeners)) {
            listener.onDataFinish(worker, result);
        }
    }


    /**
     * Delivers to one listener only, leaving result and finished unchanged.
     */
    public void notifyListener(W worker, ProgressiveListener<W> listener, Result result) {
        if (listener == null) {
            return;
        }
        listener.onDataFinish(worker, result);
    }

    public final boolean isFinished() {
        return finished;
    }

    public final Result getResult() {
        return result;
    }

    public final Data2 getRootWorker() {
        return context.getConfig();
    }

    public final String getSceneName() {
        return context.getId();
    }

    public final String getBizType() {
        return context.getType();
    }

    public final WorkerParameters getContext() {
        return context;
    }

    /**
     * Empty hook for subclasses to react to a newly added listener.
     */
    protected void onListenerAdded(ProgressiveListener<W> listener) {

    }
}
