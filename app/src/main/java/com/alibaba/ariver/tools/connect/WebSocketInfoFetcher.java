/*
 * A single-method supplier of an RVToolsWebSocketInfo, so a lambda can implement it.
 */
package com.alibaba.ariver.tools.connect;

public interface WebSocketInfoFetcher {

    RVToolsWebSocketInfo fetchWebSocketInfo();
}
