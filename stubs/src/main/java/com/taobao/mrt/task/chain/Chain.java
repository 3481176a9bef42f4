// Stand-in for the model runtime's interceptor chain (com.taobao.mrt.task.chain.Chain).
package com.taobao.mrt.task.chain;

/** One position in a list of interceptors: the task at hand and the way on to the next step. */
public interface Chain {

    Task getTask();

    void process(Task task);
}
