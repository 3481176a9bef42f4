package com.alibaba.ariver.tracedebug.ws;

public interface TraceDebugWSChannelCallback {

    void onChannelConnected(String id);

    void onConnectClosed(String id);

    void onConnectError(String id, int error, String errorMessage);

    void onMessage(byte[] data);

    void onMessage(String message);
}
