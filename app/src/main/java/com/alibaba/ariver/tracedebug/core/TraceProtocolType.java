package com.alibaba.ariver.tracedebug.core;

public enum TraceProtocolType {

    autoAudit,

    traceData,

    refresh,

    getDeviceInfo
}
