/*
 * Contract of a classic Bluetooth service, bracketed by onCreate, which takes a Context, and
 * onDestroy. Sockets are named by caller-chosen socketId strings, and the same id is passed to
 * createBluetoothSocket, connect, write and closeBluetoothSocket. write, makeBluetoothPair and
 * cancelBluetoothPair report through a listener. Socket and discovery calls return a Response, and
 * the device queries return collections of BluetoothDeviceMirror.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.content.Context;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import java.util.Collection;
import java.util.List;

public interface BluetoothService {

    void onCreate(Context context);

    void setBluetoothCallback(BluetoothSocketCallback callback);

    /**
     * The outcome reaches the listener together with the socketId, so one listener can serve
     * several sockets.
     */
    void write(String socketId,  byte[] bytes, OnSendMessageListener listener);

    Response createBluetoothSocket(String serviceUUID,  String socketId,  SocketParam param);

    Collection<BluetoothDeviceMirror> getBluetoothDevices();

    List<BluetoothDeviceMirror> getConnectedDevices();

    void makeBluetoothPair(String address, byte[] pin, int pairingType, OnBondStateListener listener);

    void cancelBluetoothPair(String address, OnBondStateListener listener);

    List<BluetoothDeviceMirror> getBluetoothPairs();

    boolean isDiscovery();

    Response connect(String socketId);

    Response closeBluetoothSocket(String socketId);

    Response startBluetoothDevicesDiscovery(boolean classical, int timeout);

    Response stopBluetoothDevicesDiscovery();

    void onDestroy();
}
