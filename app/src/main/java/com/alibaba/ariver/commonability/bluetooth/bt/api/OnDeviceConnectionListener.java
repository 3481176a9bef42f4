/*
 * Per-socket callbacks keyed by socketId, covering connection changes, errors, received bytes,
 * send outcomes and open or close state. It repeats the OnErrorListener, OnMessageListener and
 * OnSocketStateListener signatures, except onListening, without extending them.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

public interface OnDeviceConnectionListener {

    void onConnectionChanged(String socketId, boolean isConnected);

    void onError(String socketId, Response.Message error);

    void onMessage(String socketId, byte[] data);

    void onSendMessage(String socketId, boolean success, Response response);

    void onSocketStateChanged(String socketId, boolean open, Response.Message error);
}
