/* Stand-in for the business error reporter SDK: how reports are grouped, by content or by stack. */
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    CONTENT,
    STACK
}
