/*
 * Gets a new WebSocketSession for the given app id from the RVWebSocketManager singleton.
 */
package com.alibaba.ariver.tools.connect;

import com.alibaba.ariver.websocket.core.RVWebSocketManager;
import com.alibaba.ariver.websocket.core.WebSocketSession;

public class WebSocketClientFactory {

    public static WebSocketSession createWebSocketSession(String appId) {
        return RVWebSocketManager.getInstance().createSocketSession(appId);
    }
}
