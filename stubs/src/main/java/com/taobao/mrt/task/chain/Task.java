// Stand-in for the model runtime's task run request (com.taobao.mrt.task.chain.Task): only what the program uses.
package com.taobao.mrt.task.chain;

/** A request to run a model task, passed along an interceptor chain. */
public class Task {
}
