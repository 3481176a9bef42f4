package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

/** Told of an error on a Bluetooth socket. */
public interface OnErrorListener {
    void onError(String socketId, Response.Message error);
}
