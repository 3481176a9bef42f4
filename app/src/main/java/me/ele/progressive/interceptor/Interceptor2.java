/*
 * Three hooks for a BaseTask type: collecting with a payload, setting a result, and delivering a
 * result to one receiver; each returns a boolean.
 */
package me.ele.progressive.interceptor;

import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.ResultListener;
import me.ele.progressive.worker.BaseTask;

public interface Interceptor2<T extends BaseTask<T>> {
    boolean interceptCollect(T worker, Payload payload) throws Exception;

    boolean interceptSetResult(T worker, Result2 result);

    boolean interceptDataFinish(T worker, ResultListener<T> receiver, Result2 result) throws Exception;
}
