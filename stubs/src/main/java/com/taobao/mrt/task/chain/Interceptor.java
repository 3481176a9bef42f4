// Stand-in for the model runtime's task interceptor (com.taobao.mrt.task.chain.Interceptor).
package com.taobao.mrt.task.chain;

/** A step that sees each task run before the runtime does. */
public interface Interceptor {

    /** Handles the chain's task; calls chain.process to hand it to the next step. */
    void intercept(Chain chain);
}
