/*
 * Two modes, OFFLINE and NETWORK; ordinal() follows this declaration order.
 */
package com.alibaba.ariver.tools.core;

public enum RVToolsStartMode {
    OFFLINE, NETWORK;

}
