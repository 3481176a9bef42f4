package com.alipay.android.phone.bluetoothsdk.peripheral;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import java.util.UUID;

/**
 * How the peripheral advertises: the settings, the data sent and the callback told of the start.
 */
public class AdvertisingConfig {
    private int advertiseMode = AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY;
    private int txPowerLevel = AdvertiseSettings.ADVERTISE_TX_POWER_HIGH;
    private boolean connectable = true;
    private int timeout;
    private boolean includeDeviceName = true;
    private int manufacturerId;
    private byte[] manufacturerData;
    private UUID serviceId;
    private boolean scanResponse;
    private AdvertiseCallback advertiseCallback;

    public int getAdvertiseMode() {
        return advertiseMode;
    }

    public void setAdvertiseMode(int advertiseMode) {
        this.advertiseMode = advertiseMode;
    }

    public int getTxPowerLevel() {
        return txPowerLevel;
    }

    public void setTxPowerLevel(int txPowerLevel) {
        this.txPowerLevel = txPowerLevel;
    }

    public boolean isConnectable() {
        return connectable;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    /** Milliseconds of advertising; 0 for no limit. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean getIncludeDeviceName() {
        return includeDeviceName;
    }

    public void setIncludeDeviceName(boolean includeDeviceName) {
        this.includeDeviceName = includeDeviceName;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public byte[] getManufacturerData() {
        return manufacturerData;
    }

    public void setManufacturerData(int manufacturerId, byte[] manufacturerData) {
        this.manufacturerId = manufacturerId;
        this.manufacturerData = manufacturerData;
    }

    public UUID getServiceId() {
        return serviceId;
    }

    public void setServiceId(UUID serviceId) {
        this.serviceId = serviceId;
    }

    public boolean needScanResponse() {
        return scanResponse;
    }

    public void setScanResponse(boolean scanResponse) {
        this.scanResponse = scanResponse;
    }

    public AdvertiseCallback getAdvertiseCallback() {
        return advertiseCallback;
    }

    public void setAdvertiseCallback(AdvertiseCallback advertiseCallback) {
        this.advertiseCallback = advertiseCallback;
    }
}
