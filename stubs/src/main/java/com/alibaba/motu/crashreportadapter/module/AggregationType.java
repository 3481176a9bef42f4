/* Stand-in for the crash report adapter SDK: how reports are grouped, by content or by stack. */
package com.alibaba.motu.crashreportadapter.module;

public enum AggregationType {
    CONTENT,
    STACK
}
