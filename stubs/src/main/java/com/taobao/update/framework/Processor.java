// Stand-in for the update SDK's processing step (com.taobao.update.framework.Processor).
package com.taobao.update.framework;

/** One step of an update flow, run on the flow's context. */
public interface Processor<T> {

    void execute(T context);
}
