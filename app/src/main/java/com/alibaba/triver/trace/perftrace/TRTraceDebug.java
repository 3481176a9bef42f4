package com.alibaba.triver.trace.perftrace;

/**
 * The trace-debug extension under the name the page tracker uses; it is
 * {@link com.alibaba.triver.trace.TRTraceDebug}.
 */
public interface TRTraceDebug extends com.alibaba.triver.trace.TRTraceDebug {
}
