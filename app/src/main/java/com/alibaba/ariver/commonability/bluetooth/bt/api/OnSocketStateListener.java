package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

/** Told when a Bluetooth socket opens, closes or starts listening. */
public interface OnSocketStateListener {
    void onSocketStateChanged(String socketId, boolean open, Response.Message error);

    void onListening(String socketId);
}
