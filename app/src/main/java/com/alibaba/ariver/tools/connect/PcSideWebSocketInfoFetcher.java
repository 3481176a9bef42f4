/*
 * Supplies WebSocket info by blocking up to 3 seconds on ConnectHelper's URL lookup and wrapping
 * the result, which may be an empty string.
 */
package com.alibaba.ariver.tools.connect;

public class PcSideWebSocketInfoFetcher implements WebSocketInfoFetcher {
    @Override
    public RVToolsWebSocketInfo fetchWebSocketInfo() {
        String url = ConnectHelper.requestWebSocketServerUrlSync();
        return new RVToolsWebSocketInfo(url);
    }
}
