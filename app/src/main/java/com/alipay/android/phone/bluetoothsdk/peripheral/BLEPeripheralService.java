package com.alipay.android.phone.bluetoothsdk.peripheral;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.List;

/**
 * A BLE peripheral: one GATT service whose characteristics are managed by id, and its advertising.
 */
public interface BLEPeripheralService {
    void onCreate(Context context, String token);

    BluetoothGattService getGattService();

    BLEResult addCharacteristics(List<CharacteristicInfo> characteristicIdList);

    BLEResult removeCharacteristics(List<String> characteristicIdList);

    BLEResult updateCharacteristic(String characteristicId, String data);

    BLEResult updateCharacteristic(String characteristicId, byte[] data);

    boolean containCharacteristicId(String id);

    BluetoothGattCharacteristic getCharacteristicId(String id);

    void startBLEAdvertising(AdvertisingConfig config);

    void stopBLEAdvertising();

    void onDestroy();
}
