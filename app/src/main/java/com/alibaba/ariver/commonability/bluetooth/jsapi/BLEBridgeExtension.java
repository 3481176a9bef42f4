/*
 * Page-facing entry points for Bluetooth discovery, device listing and opening or closing the
 * adapter. Discovery and listing calls answer asynchronously through a BridgeCallback.
 * openBluetoothAdapter and closeBluetoothAdapter return a BridgeResponse directly, and
 * isDiscovering returns a plain flag. Several calls take an include flag that selects whether
 * classic devices are covered as well.
 */
package com.alibaba.ariver.commonability.bluetooth.jsapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

public class BLEBridgeExtension {

    public void startBluetoothDevicesDiscovery(BridgeCallback callback,   boolean includeBluetoothDevices,   String services,   boolean allowDuplicatesKey,   int interval,  ApiContext apiContext) { }

    public void stopBluetoothDevicesDiscovery(boolean includeBluetoothDevices,  BridgeCallback callback) { }

    public void getBluetoothDevices(boolean includeClassic,  BridgeCallback callback) { }

    public void getConnectedBluetoothDevices(boolean includeClassic,  BridgeCallback callback) { }

    public BridgeResponse openBluetoothAdapter(boolean autoClose,  ApiContext apiContext) { return null; }

    public BridgeResponse closeBluetoothAdapter() { return null; }

    public boolean isDiscovering() { return false; }
}
