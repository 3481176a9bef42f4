package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

/** Told of data received on a Bluetooth socket, and of whether data sent on it went out. */
public interface OnMessageListener {
    void onMessage(String socketId, byte[] data);

    void onSendMessage(String socketId, boolean success, Response response);
}
