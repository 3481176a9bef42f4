/*
 * Collects classic Bluetooth discovery results from system broadcasts and hands them to an
 * OnDeviceFoundListener in batches. onCreate must run first, since it stores the context, the
 * default adapter and a main-looper ScannerHandler. registerReceiver then resets the handler,
 * registers for the found, started and finished broadcasts, and starts the flush timer. Found
 * devices are stored in the handler, which delivers them either per broadcast or on a timer, and
 * discovery is restarted whenever it finishes.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceFoundListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class BluetoothDiscoveryReceiver extends BroadcastReceiver implements LifeCycle {
    private static final String TAG = "CommonAbility#BluetoothDiscoveryReceiver";
    private Context mContext;
    /**
     * Guards against a second unregister, because Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private volatile boolean mRegistered;

    private BluetoothAdapter mBluetoothAdapter;

    private OnDeviceFoundListener mListener;
    private ScannerHandler mScannerHandler;

    @Override
    public void onCreate(@NonNull Context context) {
        mContext = context;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mScannerHandler = new ScannerHandler(Looper.getMainLooper());
    }
    
    public void setOnDeviceFoundListener(@NonNull OnDeviceFoundListener listener) {
        mListener = listener;
    }

    /**
     * Restarts collection from empty by dropping the old registration, the pending flush and the
     * stored devices. The listener is copied into the handler here, so setOnDeviceFoundListener
     * must be called first. Returns silently before onCreate or after onDestroy.
     */
    public void registerReceiver(boolean isAllowDuplicatesKey, int interval) {
        if (mContext == null) {
            return;
        }
        unregisterReceiver();
        mScannerHandler.clear();
        mScannerHandler.setInterval(interval);
        mScannerHandler.setAllowDuplicatesKey(isAllowDuplicatesKey);
        mScannerHandler.setOnDeviceFoundListener(mListener);
        registerReceiverInner();
        mScannerHandler.prepareNextFlush();
    }
    
    private void registerReceiverInner() {
        RVLogger.d(TAG, "registerReceiverInner");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(this, intentFilter);
        mRegistered = true;
    }

    public Collection<BluetoothDeviceMirror> getDeviceMirrors() {
        return mScannerHandler.getScanDevices();
    }

    public void unregisterReceiver() {
        RVLogger.d(TAG, "unregisterReceiver");
        unregisterReceiverInner();
        mScannerHandler.cancelFlush();
    }

    private void unregisterReceiverInner() {
        if (!mRegistered) {
            return;
        }
        mContext.unregisterReceiver(BluetoothDiscoveryReceiver.this);
        mRegistered = false;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        mContext = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED: {
                RVLogger.d(TAG, "start discovery");
                break;
            }
            case BluetoothDevice.ACTION_FOUND: {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bluetoothDevice == null) {
                    return;
                }
                BluetoothDeviceMirror device = BluetoothDeviceMirror.createMirror(bluetoothDevice);
                // The RSSI extra is read as a short and widened to int. It is 0 when the intent
                // has no extras or when the key is missing.
                device.RSSI = intent.getExtras() != null ? (int) intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI) : 0;
                mScannerHandler.addBluetoothDeviceMirror(device);
                // Delivers here only when the interval is 0; otherwise the handler's timer does
                // the delivery.
                mScannerHandler.flush(false);
                break;
            }
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                RVLogger.d(TAG, "finish discovery");
                // Restarts discovery so scanning continues and re-registers the receiver. Stored
                // devices and the pending flush are left as they are, so results keep accumulating
                // across discovery rounds.
                mBluetoothAdapter.cancelDiscovery();
                mBluetoothAdapter.startDiscovery();
                unregisterReceiverInner();
                registerReceiverInner();
                break;
            }
        }
    }


    /**
     * Stores results and delivers them on the main looper. mDeviceMap keeps the latest mirror per
     * key. mIncreasedDeviceMirror holds devices not yet delivered and is filled only when
     * duplicates are disallowed.
     */
    public static class ScannerHandler extends Handler {
        private static final int FLUSH_DATA = 0x1;
        private int mInterval;
        private boolean mAllowDuplicatesKey;
        private OnDeviceFoundListener mListener;
        private List<BluetoothDeviceMirror> mIncreasedDeviceMirror = new ArrayList();
        private Map<String, BluetoothDeviceMirror> mDeviceMap = new ArrayMap();

        ScannerHandler(Looper looper) {
            super(looper);
        }

        public void setInterval(int interval) {
            mInterval = interval;
        }

        public void setAllowDuplicatesKey(boolean allowDuplicatesKey) {
            mAllowDuplicatesKey = allowDuplicatesKey;
        }

        void addBluetoothDeviceMirror(BluetoothDeviceMirror device) {
            if(device == null) {
                return;
            }
            // Devices are keyed by id plus type
            String deviceUid = device.deviceId + device.type;
            // A key seen before is not queued again, but the map still takes the newer mirror, so
            // a device found twice is delivered once.
            if (!mAllowDuplicatesKey) {
                if (!mDeviceMap.containsKey(deviceUid)) {
                    mIncreasedDeviceMirror.add(device);
                }
            }

            mDeviceMap.put(deviceUid, device);
        }

        void setOnDeviceFoundListener(OnDeviceFoundListener listener) {
            mListener = listener;
        }

        /**
         * atInterval is true only from handleMessage, so with an interval set, broadcast-driven
         * calls return at once. With duplicates allowed, the whole map is reported on every flush:
         * three devices found before a 1000 ms tick are reported on that tick and on each later
         * one. Otherwise only the queue is reported, and then it is emptied.
         */
        void flush(boolean atInterval) {

            if(mInterval != 0 && !atInterval) {
                return;
            }

            if(mListener == null) {
                return;
            }
            if(mIncreasedDeviceMirror.isEmpty() && mDeviceMap.isEmpty()) {
                return;
            }
            List<BluetoothDeviceMirror> devices = new ArrayList();

            if(mAllowDuplicatesKey) {
                devices.addAll(mDeviceMap.values());
            } else {
                devices.addAll(mIncreasedDeviceMirror);
                mIncreasedDeviceMirror.clear();
            }

            if (devices.isEmpty()) {
                return;
            }
            RVLogger.d(TAG, "flush data:" + devices.size());
            mListener.onDeviceFound(devices);
        }

        private void prepareNextFlush() {
            if(mInterval == 0) {
                return;
            }
            // The delay is in milliseconds. handleMessage reschedules after each flush, so the
            // cycle repeats until cancelFlush removes the pending message.
            sendEmptyMessageDelayed(FLUSH_DATA, mInterval);
        }

        private void cancelFlush() {
            removeMessages(FLUSH_DATA);
        }

        public void clear() {
            if(!mDeviceMap.isEmpty()) {
                mDeviceMap.clear();
            }
            if(!mIncreasedDeviceMirror.isEmpty()) {
                mIncreasedDeviceMirror.clear();
            }
        }

        public Collection<BluetoothDeviceMirror> getScanDevices() {
            // Returns the map's live values view rather than a copy, so it also empties on clear.
            return mDeviceMap.values();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case FLUSH_DATA: {
                    flush(true);
                    prepareNextFlush();
                    break;
                }
            }
        }
    }
}
