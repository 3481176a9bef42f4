// Stand-in for the mini-app kernel's API (com.alibaba.ariver.websocket.core): the kernel is not had here.
package com.alibaba.ariver.websocket.core;

import java.util.Map;

public class WebSocketSession {

    public Object startSocketConnect(String p0, String p1, Map<String,String> p2, RVWebSocketCallback p3) { return null; }

    public Object sendMessage(String p0, String p1) { return null; }

    public Object sendMessage(String p0, byte[] p1) { return null; }

    public Object closeSocketConnect(String p0) { return null; }

    public boolean isOpen(String p0) { return false; }
}
