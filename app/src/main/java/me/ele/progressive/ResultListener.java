/*
 * Callback that receives a task and its Result2; getName labels it as "default" unless overridden.
 */
package me.ele.progressive;

import me.ele.progressive.worker.BaseTask;

public interface ResultListener<T extends BaseTask<T>> {


    void onDataFinish(T worker, Result2 result);


    default String getName() {
        return "default";
    }

}
