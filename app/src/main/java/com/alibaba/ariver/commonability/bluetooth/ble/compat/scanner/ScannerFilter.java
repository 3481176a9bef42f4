/*
 * Three public, mutable string fields with no logic; any of them may be null.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

public class ScannerFilter {

    public String serviceUUID;

    public String deviceName;

    public String deviceAddress;
}
