/*
 * Maintains one primary GATT service, built from a UUID token, whose characteristics are created
 * from string property lists, swapped in or out, and given new values. It also starts and stops
 * BLE advertising through the default adapter's advertiser. onCreate must run first because it
 * creates the service, the id map and the advertiser that every other method uses. The
 * characteristic list of mBluetoothGattService and mIdCharacteristicMap are changed together on
 * each add, remove and destroy, so the map holds exactly what the service exposes.
 * mAdvertiseCallback is the handle that later stops the advertising started with it.
 */
package com.alipay.android.phone.bluetoothsdk.peripheral;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BLEPeripheralServiceImpl implements BLEPeripheralService {
    private static final String TAG = "Ble#BLEPeripheralServiceImpl";

    /**
     * Its characteristic list is edited in place through getCharacteristics(), both to replace and
     * to remove entries.
     */
    private BluetoothGattService mBluetoothGattService;
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    /**
     * The callback from the most recent startBLEAdvertising; stopAdvertising needs this same
     * object to end that advertising.
     */
    private AdvertiseCallback mAdvertiseCallback;
    /**
     * Keys come from UUID.toString(), which is lower case, so lookups by id in remove, update and
     * contain match only ids given in that form.
     */
    private ArrayMap<String, BluetoothGattCharacteristic> mIdCharacteristicMap;
    /**
     * This is the Bluetooth client characteristic configuration descriptor; createCharacteristic
     * attaches it to every notify characteristic.
     */
    public static  UUID sDefaultDescriptorId = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public BLEPeripheralServiceImpl() {
    }

    @Override
    public void onCreate(Context context,String token) {
        mIdCharacteristicMap = new ArrayMap<>();
        // The token is upper-cased and then parsed; UUID.fromString throws
        // IllegalArgumentException if it is not in UUID form.
        mBluetoothGattService = new BluetoothGattService(UUID.fromString(token.toUpperCase()), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
    }

    @Override
    public BluetoothGattService getGattService() {
        return mBluetoothGattService;
    }

    @Override
    public BLEResult addCharacteristics(List<CharacteristicInfo> characteristicIdList) {
        List<BluetoothGattCharacteristic> characteristicList = new ArrayList<>();
        for (CharacteristicInfo characteristicInfo : characteristicIdList) {
            BLEResult<BluetoothGattCharacteristic> result = createCharacteristic(characteristicInfo.id,characteristicInfo.properties);
            if (result.isSuccess()) {
                characteristicList.add(result.getData());
            } else {
                // Returns the first failure from createCharacteristic, before any characteristic
                // of this call has been added.
                return result;
            }
        }

        // An empty input list gets here with nothing built and is reported as an invalid
        // parameter.
        if (characteristicList.isEmpty()) {
            return BLEResult.Error.create(Error.PERIPHERAL_INVALID_PARAM.getErrorCode(),Error.PERIPHERAL_INVALID_PARAM.getErrorMessage());
        } else {
            for (BluetoothGattCharacteristic characteristic : characteristicList) {
                // A characteristic with the same UUID replaces the old one: the old one is dropped
                // from both the service list and the map, then the new one is added.
                BluetoothGattCharacteristic old = mBluetoothGattService.getCharacteristic(characteristic.getUuid());
                if (old != null) {
                    mBluetoothGattService.getCharacteristics().remove(old);
                    mIdCharacteristicMap.remove(characteristic.getUuid().toString());
                    RVLogger.d(TAG, "remove old characteristic:" + old.getUuid());
                }
                mBluetoothGattService.addCharacteristic(characteristic);
                mIdCharacteristicMap.put(characteristic.getUuid().toString(), characteristic);
                RVLogger.d(TAG, "add new characteristic:" + characteristic.getUuid());
            }
        }
        return BLEResult.Success.create(null);
    }

    private BLEResult<BluetoothGattCharacteristic> createCharacteristic(String characteristicId,List<String> propertyList) {
        if(TextUtils.isEmpty(characteristicId)){
            return BLEResult.Error.create(Error.PERIPHERAL_INVALID_CHARACTERISTIC.getErrorCode(),Error.PERIPHERAL_INVALID_CHARACTERISTIC.getErrorMessage());
        }

        String[] uuids = characteristicId.split("-");
        // Only the number of dash-separated groups is checked here; UUID.fromString below parses
        // the groups themselves.
        if(uuids==null||uuids.length!=5){//检验UUID  5组，由-链接
            return BLEResult.Error.create(Error.PERIPHERAL_INVALID_CHARACTERISTIC.getErrorCode(),Error.PERIPHERAL_INVALID_CHARACTERISTIC.getErrorMessage());
        }

        if(propertyList==null||propertyList.size()==0){
            return BLEResult.Error.create(Error.PERIPHERAL_INVALID_PARAM.getErrorCode(),Error.PERIPHERAL_INVALID_PARAM.getErrorMessage());
        }

        // The list is serialized to JSON so that every occurrence of "write" can be counted in a
        // single string.
        String property=JSON.toJSONString(propertyList);
        // Each hit removes 5 characters, the length of "write". ["read","write"] gives 5/5 = 1 and
        // is allowed. ["write","write_no_response"] gives 10/5 = 2 and is rejected.
        int writeNum=(property.length()-property.replace("write","").length())/5;
        if(writeNum>1){//只支持一个write 或者一个write noResponse
            return BLEResult.Error.create(Error.PERIPHERAL_INVALID_PARAM.getErrorCode(),Error.PERIPHERAL_INVALID_PARAM.getErrorMessage());
        }

        int characteristicProperty = 0;
        int characteristicPermission = 0;
        // Properties and permissions are OR-ed together. Strings outside the four cases add no
        // bits.
        for (String singleProperty : propertyList) {
            switch (singleProperty){
                case "read":
                    characteristicProperty=characteristicProperty | BluetoothGattCharacteristic.PROPERTY_READ;
                    characteristicPermission =characteristicPermission | BluetoothGattCharacteristic.PERMISSION_READ;
                    break;
                case "write":
                    characteristicProperty=characteristicProperty | BluetoothGattCharacteristic.PROPERTY_WRITE;
                    characteristicPermission =characteristicPermission | BluetoothGattCharacteristic.PERMISSION_WRITE;
                    break;
                case "notify":
                    characteristicProperty=characteristicProperty | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
                    break;
                case "write_no_response":
                    // Write-without-response also sets the extended-properties flag and still
                    // grants write permission.
                    characteristicProperty=characteristicProperty  | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS;
                    characteristicPermission =characteristicPermission | BluetoothGattCharacteristic.PERMISSION_WRITE;
                    break;
            }
        }
        UUID serviceId = UUID.fromString(characteristicId);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(serviceId, characteristicProperty, characteristicPermission);
        // Notify characteristics get the configuration descriptor, created with the same
        // permission bits as the characteristic.
        if ((characteristicProperty & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            BluetoothGattDescriptor clientConfig = new BluetoothGattDescriptor(sDefaultDescriptorId, characteristicPermission);
            characteristic.addDescriptor(clientConfig);
        }
        RVLogger.d(TAG+"#createCharacteristic","propertyList:"+JSON.toJSONString(propertyList));
        return BLEResult.Success.create(characteristic);
    }

    @Override
    public BLEResult removeCharacteristics(List<String> characteristicIdList) {
        // Stops at the first id not found; ids processed before it stay removed, unlike the
        // all-or-nothing addCharacteristics.
        for (String characteristicId : characteristicIdList) {
            BLEResult result = removeCharacteristicInner(characteristicId);
            if(!result.isSuccess()){
                return result;
            }
        }
        return BLEResult.Success.create(null);
    }

    private BLEResult removeCharacteristicInner(String characteristicId) {
        BluetoothGattCharacteristic characteristic = mIdCharacteristicMap.get(characteristicId);
        if (characteristic == null) {
            return BLEResult.Error.create(Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST.getErrorCode(),Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST.getErrorMessage());
        }

        // The characteristic is removed from both the service list and the map, keeping the two in
        // step.
        mBluetoothGattService.getCharacteristics().remove(characteristic);
        mIdCharacteristicMap.remove(characteristicId);
        return BLEResult.Success.create(null);
    }

    @Override
    public BLEResult updateCharacteristic(String characteristicId, String data) {
        BluetoothGattCharacteristic characteristic = mIdCharacteristicMap.get(characteristicId);
        if (characteristic == null) {
            return BLEResult.Error.create(Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST.getErrorCode(),Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST.getErrorMessage());
        }
        // Sets the String form of the value; the byte[] overload below is the binary counterpart.
        characteristic.setValue(data);
        // The updated characteristic is returned so the caller can use it with the new value.
        return BLEResult.Success.create(characteristic);
    }

    @Override
    public BLEResult updateCharacteristic(String characteristicId, byte[] data) {
        BluetoothGattCharacteristic characteristic = mIdCharacteristicMap.get(characteristicId);
        if (characteristic == null) {
            RVLogger.d(TAG+"#updateCharacteristic","can not find characteristic");
            return BLEResult.Error.create(Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST.getErrorCode(),Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST.getErrorMessage());
        }
        characteristic.setValue(data);
        RVLogger.d(TAG+"#updateCharacteristic","characteristic:"+characteristicId+";value:"+data);
        return BLEResult.Success.create(characteristic);
    }

    @Override
    public boolean containCharacteristicId(String id) {
        return mIdCharacteristicMap.containsKey(id);
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicId(String id) {
        return mIdCharacteristicMap.get(id);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startBLEAdvertising(AdvertisingConfig config) {
        // Mode, TX power, connectable flag and timeout are all taken from config.
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(config.getAdvertiseMode())
                .setTxPowerLevel(config.getTxPowerLevel())
                .setConnectable(config.isConnectable())
                .setTimeout(config.getTimeout())
                .build();
        // 创建广播对象
        AdvertiseData.Builder builder = new AdvertiseData.Builder()
                .setIncludeDeviceName(config.getIncludeDeviceName())
                .setIncludeTxPowerLevel(true);
        // Manufacturer data is added only when the data is non-null and the manufacturer id is
        // non-zero.
        if (config.getManufacturerData() != null && config.getManufacturerId() != 0) {
            builder.addManufacturerData(config.getManufacturerId(), config.getManufacturerData()); //添加厂商信息
        }
        if(config.getServiceId()!=null) {
            builder.addServiceUuid(new ParcelUuid(config.getServiceId()));
        }
        AdvertiseData data = builder.build();

        // 创建响应广播包，扫描响应，也可不设置
        AdvertiseData scanResponse = null;
        // A scan response is built only when config asks for it; otherwise null is passed to
        // startAdvertising.
        if (config.needScanResponse()) {
            scanResponse = new AdvertiseData.Builder().
                    setIncludeDeviceName(config.getIncludeDeviceName()).
                    setIncludeTxPowerLevel(true).
                    build();
        }

        // Any earlier advertising is stopped with its own callback before that field is
        // overwritten, since afterwards it could not be stopped.
        if (mAdvertiseCallback != null) {
            stopBLEAdvertising();
        }
        mAdvertiseCallback = config.getAdvertiseCallback();
        // 开始广播
        mBluetoothLeAdvertiser.startAdvertising(settings, data, scanResponse, mAdvertiseCallback);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void stopBLEAdvertising() {
        // Does nothing before onCreate or before any advertising has started. The callback field
        // is not cleared here.
        if (mBluetoothLeAdvertiser != null && mAdvertiseCallback != null) {
            mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
        }
    }

    @Override
    public void onDestroy() {
        // Advertising stops, then the service and the map are emptied together. The service object
        // itself is kept.
        stopBLEAdvertising();
        mBluetoothGattService.getCharacteristics().clear();
        mIdCharacteristicMap.clear();
    }
}
