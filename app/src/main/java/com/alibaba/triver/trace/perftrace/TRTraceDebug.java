package com.alibaba.triver.trace.perftrace;

public interface TRTraceDebug {

    Object receiveStartUpTime(long p0, long p1);
}
