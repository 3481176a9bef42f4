// Stand-in for the mini-app kernel's API (com.alibaba.ariver.websocket.core): the kernel is not had here.
package com.alibaba.ariver.websocket.core;

public class RVWebSocketManager {

    private static final RVWebSocketManager INSTANCE = new RVWebSocketManager();

    public static RVWebSocketManager getInstance() { return INSTANCE; }

    public WebSocketSession createSocketSession(String p0) { return null; }
}
