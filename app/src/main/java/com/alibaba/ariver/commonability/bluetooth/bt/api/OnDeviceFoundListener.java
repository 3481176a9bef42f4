/*
 * Receives discovered devices as one collection per call, not one device at a time.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;
import java.util.Collection;

public interface OnDeviceFoundListener {

    void onDeviceFound(Collection<BluetoothDeviceMirror> devices);
}
