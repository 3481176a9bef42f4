/*
 * A task base that stores its build parameters, a finished flag, the result and a list of
 * listeners. setResult, through dispatchResult, stores the result and notifies every registered
 * listener, while deliverResult notifies just one. Subclasses start the work in collectData.
 */
package me.ele.progressive.worker;

import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;

import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.ResultListener;

public abstract class BaseTask<T extends BaseTask<T>> {
    /**
     * A plain ArrayList with no locking; addListener ignores null and any listener already present
     * by equals.
     */
    private final List<ResultListener<T>> listeners = new ArrayList<>();
    protected final BuildParameters context;
    private volatile boolean finished;
    private volatile Result2 result;

    public BaseTask(BuildParameters context) {
        this.context = context;
    }

    public abstract void collectData();

    public final void addListener(ResultListener<T> listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // The hook runs only when the listener was actually added, not for null or duplicate
        // listeners.
        onListenerAdded(listener);
    }

    public final void removeListener(ResultListener<T> listener) {
        listeners.remove(listener);
    }

    public final void clearListeners() {
        listeners.clear();
    }

    @UiThread protected void setResult(T that, Result2 res) {
        dispatchResult(that, res);
    }

    @UiThread public final void dispatchResult(T that, Result2 res) {
        // Writing result before the volatile finished flag means a reader that sees finished also
        // sees the result. Listeners stay registered afterwards, so a second dispatch notifies
        // them again.
        this.result = res;
        this.finished = true;
        for (ResultListener<T> listener : listeners) {
            listener.onDataFinish(that, res);
        }
    }

    public void deliverResult(T that, ResultListener<T> listener, Result2 result) {
        // A null listener is ignored.
        if (listener == null) {
            return;
        }
        listener.onDataFinish(that, result);
    }

    public final boolean isFinished() {
        return finished;
    }

    public final Result2 getResult() {
        return result;
    }

    public final Payload getInput() {
        return context.getConfig();
    }

    public final String getWorkerName() {
        return context.getUuid();
    }

    public final String getBizName() {
        return context.getType();
    }

    public final BuildParameters getContext() {
        return context;
    }

    // hook called after a new listener has been registered; no-op by default
    protected void onListenerAdded(ResultListener<T> listener) {

    }
}
