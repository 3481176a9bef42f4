/*
 * Reports connects and disconnects of classic Bluetooth devices to a single listener. Once
 * onCreate has supplied a Context and setOnDeviceConnectionListener a listener, registerReceiver
 * subscribes to ACL_CONNECTED and ACL_DISCONNECTED broadcasts. onReceive drops devices whose type
 * is not DEVICE_TYPE_CLASSIC and passes the device address and a connected flag to the listener.
 * onDestroy unregisters the receiver but keeps the Context.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceConnectionListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BluetoothConnectionReceiver extends BroadcastReceiver implements LifeCycle {

    private static transient IpChange $ipChange;

    private final static String TAG = "CommonAbility#BluetoothConnectionReceiver";

    /**
     * Target of onConnectionChanged; registerReceiver refuses to register while this is null.
     */
    private OnDeviceConnectionListener mListener;

    private Context mContext;

    /**
     * Mark that this receiver has been registered
     */
    private volatile boolean isRegistered;

    @Override
    public void onCreate(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250439")) {
            ipChange.ipc$dispatch("250439", new Object[]{this, context});
            return;
        }
        mContext = context;
    }

    /**
     * Can be called before or after registration. onReceive reads the current value on each
     * broadcast, so setting null silences callbacks without unregistering.
     */
    public void setOnDeviceConnectionListener(OnDeviceConnectionListener listener){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250479")) {
            ipChange.ipc$dispatch("250479", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    public void registerReceiver(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250474")) {
            ipChange.ipc$dispatch("250474", new Object[]{this});
            return;
        }
        // Both a Context and a listener are required, so onCreate and
        // setOnDeviceConnectionListener must be called first.
        if (mContext == null || mListener == null){
            return;
        }
        // Re-registering replaces any earlier registration instead of adding a second one.
        unregisterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mContext.registerReceiver(this, filter);
        isRegistered = true;
    }

    public void unregisterReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250495")) {
            ipChange.ipc$dispatch("250495", new Object[]{this});
            return;
        }
        if (!isRegistered){
            return;
        }
        // If the Context is null, nothing is unregistered and isRegistered stays true.
        if (mContext != null){
            mContext.unregisterReceiver(this);
            isRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250459")) {
            ipChange.ipc$dispatch("250459", new Object[]{this, context, intent});
            return;
        }
        String action = intent.getAction();
        if (!BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) && !BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null){
            return;
        }
        // getType is only available from API 18 (JELLY_BEAN_MR2), so on older releases every
        // device passes. From API 18 on, LE, dual-mode and unknown-type devices are dropped; a
        // dual-mode headset, for example, is not reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            if (device.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                RVLogger.d(TAG,"intercept bluetooth type except classic.");
                return;
            }
        }
        // The flag starts as false, so ACL_DISCONNECTED needs no assignment and only ACL_CONNECTED
        // sets it to true.
        boolean isConnected = false;
        switch (action){
            case BluetoothDevice.ACTION_ACL_CONNECTED :
                isConnected = true;
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                break;
        }
        RVLogger.d(TAG,"address:"+device.getAddress() + "; isConnected:"+isConnected);
        // The listener is checked here because it may have been cleared after registration.
        if (mListener == null){
            return;
        }
        mListener.onConnectionChanged(device.getAddress(), isConnected);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250448")) {
            ipChange.ipc$dispatch("250448", new Object[]{this});
            return;
        }
        unregisterReceiver();
    }
}
