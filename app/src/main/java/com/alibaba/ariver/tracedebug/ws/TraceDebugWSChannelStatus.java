/*
 * Three connection states of a channel, declared in this order.
 */
package com.alibaba.ariver.tracedebug.ws;

public enum TraceDebugWSChannelStatus {
    CONNECTED, DISCONNECT, CONNECTING;

}
