// Stand-in for the mini-app kernel's API (com.alibaba.ariver.websocket.core): the kernel is not had here.
package com.alibaba.ariver.websocket.core;

public interface RVWebSocketCallback {

    void onSocketOpen();

    void onSocketClose();

    void onSocketMessage(String message);

    void onSocketMessage(byte[] data);

    void onSocketError(int reason, String description);
}
