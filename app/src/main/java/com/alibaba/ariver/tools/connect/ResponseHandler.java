package com.alibaba.ariver.tools.connect;

public class ResponseHandler {

    public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String content) { }

    public boolean needKeep() { return false; }

    public void onWebSocketClose() { }
}
