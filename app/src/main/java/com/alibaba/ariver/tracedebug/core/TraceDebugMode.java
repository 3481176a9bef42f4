/*
 * Three modes declared in this order, which ordinal() and values() follow.
 */
package com.alibaba.ariver.tracedebug.core;

public enum TraceDebugMode {
    TRACE_DEBUG, EXPERIENCE_DEBUG, NET_DEBUG;

}
