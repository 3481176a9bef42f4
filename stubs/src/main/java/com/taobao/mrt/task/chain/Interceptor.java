// Stand-in for the model runtime's task interceptor (com.taobao.mrt.task.chain.Interceptor).
package com.taobao.mrt.task.chain;

/** A step that sees each task run before the runtime does. */
public interface Interceptor {
}
