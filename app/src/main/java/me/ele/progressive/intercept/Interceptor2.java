package me.ele.progressive.intercept;

import me.ele.progressive.DataMap;
import me.ele.progressive.Result2;
import me.ele.progressive.WorkerListener;
import me.ele.progressive.task.AbstractTask;

/**
 * Hooks around a task's three steps: collecting data, setting the result, and notifying a
 * listener. T is the task type itself.
 */
public interface Interceptor2<T extends AbstractTask<T>> {

    /**
     * @return true if this interceptor has collected the data itself.
     */
    boolean onCollectData(T task, DataMap dataMap) throws Exception;

    /**
     * @return true if this interceptor has set the result itself.
     */
    boolean onSetResult(T task, Result2 result);

    /**
     * @return true if this interceptor has notified the listener itself.
     */
    boolean onDataFinish(T task, WorkerListener<T> listener, Result2 result) throws Exception;
}
