/*
 * Four mutable public static fields with no initializer, so each reads null until something
 * assigns it.
 */
package com.alibaba.ariver.tracedebug.core;

public class TraceProtocolType {

    public static TraceProtocolType autoAudit;

    public static TraceProtocolType traceData;

    public static TraceProtocolType refresh;

    public static TraceProtocolType getDeviceInfo;
}
