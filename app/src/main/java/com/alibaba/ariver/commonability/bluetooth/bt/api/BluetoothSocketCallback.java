/*
 * Adapter that gives every listener callback an empty body, so a subclass overrides only the
 * events it needs. Any event it does not override is silently dropped.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;
import com.alibaba.ariver.commonability.bluetooth.bt.Response;

import java.util.Collection;

public abstract class BluetoothSocketCallback implements
        OnDeviceConnectionListener,
        OnDeviceFoundListener,
        OnErrorListener,
        OnMessageListener,
        OnSocketStateListener {
    @Override
    public void onConnectionChanged(String socketId, boolean isConnected) {

    }

    @Override
    public void onDeviceFound(Collection<BluetoothDeviceMirror> devices) {

    }

    @Override
    public void onError(String socketId, Response.Message error) {

    }

    @Override
    public void onMessage(String socketId, byte[] data) {

    }

    @Override
    public void onSendMessage(String socketId, boolean success, Response response) {

    }

    @Override
    public void onSocketStateChanged(String socketId, boolean open, Response.Message error) {

    }

    @Override
    public void onListening(String socketId) {

    }
}
