/*
 * Runs BLE scans through the adapter's startLeScan and stopLeScan, wrapping each caller callback
 * so that results can be filtered before they reach it. setScannerFilter splits the filters into
 * three lists. Service UUIDs go to the adapter when a scan starts, while names and addresses are
 * checked inside the wrapper on every result. Because names and addresses are read on each result,
 * changing them also affects scans already running.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RequiresApi(
        api = 18
)
public class ScannerDelegateImpl extends ScannerCompatDelegate {
    private static final String TAG = "CommonAbility#ScannerDelegateImpl";

    /**
     * Keyed by the caller's callback, holding the wrapper actually registered with the adapter, so
     * each caller callback has at most one entry.
     */
    private Map<BluetoothAdapter.LeScanCallback, BluetoothAdapter.LeScanCallback> mLeScanClients = new ArrayMap<>();
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Filled by setScannerFilter; empty or null fields of a filter are skipped, so a list stays
     * empty when no filter sets that field.
     */
    private List<String> mServiceUUIDs = new ArrayList<>();

    private List<String> mDeviceNames = new ArrayList<>();

    private List<String> mDeviceAddress = new ArrayList<>();

    ScannerDelegateImpl(BluetoothAdapter bluetoothAdapter) {
        this.mBluetoothAdapter = bluetoothAdapter;
    }

    @Override
    public void setScannerFilter(List<ScannerFilter> scannerFilterlist)

    {
        // Lists are cleared first, so a null or empty argument removes all filtering.
        mServiceUUIDs.clear();
        mDeviceNames.clear();
        mDeviceAddress.clear();
        if (null == scannerFilterlist || scannerFilterlist.isEmpty()) {
            return;
        }
        for (ScannerFilter scannerFilter : scannerFilterlist) {
            if (!TextUtils.isEmpty(scannerFilter.serviceUUID)) {
                mServiceUUIDs.add(scannerFilter.serviceUUID);
            }
            if (!TextUtils.isEmpty(scannerFilter.deviceName)) {
                mDeviceNames.add(scannerFilter.deviceName);
            }
            if (!TextUtils.isEmpty(scannerFilter.deviceAddress)) {
                mDeviceAddress.add(scannerFilter.deviceAddress);
            }
        }


    }

    protected BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public boolean startScan(final BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() != null && callback != null) {
            BluetoothAdapter.LeScanCallback callbackWrapper = createLeScanCallbackWrapper(callback);
            // A repeat start with the same callback first stops its previous scan; otherwise put
            // would replace the entry and the old wrapper could no longer be stopped.
            if (getLeScanClients().containsKey(callback)) {
                stopScan(callback);
            }

            getLeScanClients().put(callback, callbackWrapper);
            // UUID.fromString throws IllegalArgumentException for a string not in UUID form.
            UUID[] serviceUuids = new UUID[mServiceUUIDs.size()];
            for (int i = 0; i < serviceUuids.length; i++) {
                serviceUuids[i] = UUID.fromString(mServiceUUIDs.get(i));
            }
            // The adapter is given the wrapper, not the caller's callback, and stopScan must pass
            // back that same wrapper.
            return getBluetoothAdapter().startLeScan(serviceUuids, callbackWrapper);
        }
        return false;
    }

    private BluetoothAdapter.LeScanCallback createLeScanCallbackWrapper(final BluetoothAdapter.LeScanCallback callback) {
        BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

                if (device != null && callback != null) {

                    // Names and addresses form one OR filter: with addresses [A] and names [N], a
                    // device at B named N is forwarded, as is one at A with any name; when both
                    // lists are empty every device is forwarded.
                    if (!mDeviceAddress.isEmpty() || !mDeviceNames.isEmpty()) {
                        if (mDeviceAddress.contains(device.getAddress()) || mDeviceNames.contains(device.getName())) {
                            RVLogger.d(TAG, "onLeScan#device:" + device.getAddress() + ",rssi:" + rssi + ",scanRecord" + scanRecord);
                            callback.onLeScan(device, rssi, scanRecord);
                        }

                    } else {
                        RVLogger.d(TAG, "onLeScan#device:" + device.getAddress() + ",rssi:" + rssi + ",scanRecord" + scanRecord);
                        callback.onLeScan(device, rssi, scanRecord);
                    }

                }


            }
        };
        return leScanCallback;
    }

    private Map<BluetoothAdapter.LeScanCallback, BluetoothAdapter.LeScanCallback> getLeScanClients() {
        return mLeScanClients;
    }

    public void stopScan(final BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null || callback == null || !getLeScanClients().containsKey(callback)) {
            return;
        }
        // Stops with the stored wrapper, the object the adapter was started with.
        BluetoothAdapter.LeScanCallback leScanCallback = (BluetoothAdapter.LeScanCallback) getLeScanClients().get(callback);
        if (leScanCallback == null) {
            return;
        }
        getBluetoothAdapter().stopLeScan(leScanCallback);
        getLeScanClients().remove(callback);
    }

    @Override
    public void destroy() {
        if (getLeScanClients().isEmpty()) {
            return;
        }
        // Stops every registered wrapper and then empties the map, so later stopScan calls for
        // those callbacks return early.
        for (BluetoothAdapter.LeScanCallback scanCallback : getLeScanClients().values()) {

            getBluetoothAdapter().stopLeScan(scanCallback);

        }
        getLeScanClients().clear();

    }

    @Override
    public int checkConditions(Context context) {
        // This level makes no runtime location check and always reports 0x1 | 0x2 = 3, meaning
        // permission granted and GPS on.
        return CONDITION_GRANTED_LOCATION_PERMISSION | CONDITION_GPS_OPEN_STATE;
    }
}
