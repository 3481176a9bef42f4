/*
 * Holds the websocket URL immutably; fetchers in this package pass "" when no URL could be
 * obtained.
 */
package com.alibaba.ariver.tools.connect;

public class RVToolsWebSocketInfo {

    private final String mWebSocketUrl;

    public RVToolsWebSocketInfo(String webSocketUrl) {
        this.mWebSocketUrl = webSocketUrl;
    }

    public String getWebSocketUrl() {
        return mWebSocketUrl;
    }
}
