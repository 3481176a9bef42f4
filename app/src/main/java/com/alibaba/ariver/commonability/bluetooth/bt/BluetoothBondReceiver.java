/*
 * Pairs, unpairs and lists bonded Bluetooth devices, and reports bond outcomes to an
 * OnBondStateListener. onCreate must run first: it stores the Context used for receiver
 * registration and builds the Handler that runs the pairing timeout. makeBluetoothPair stores the
 * listener and PIN, then starts bonding. The registered receiver then reacts to system broadcasts:
 * it answers PIN pairing requests with the stored PIN and turns final bond states into listener
 * callbacks. A delayed task cancels the bond process and reports a timeout if it fires while a
 * listener is stored.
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

import androidx.annotation.NonNull;

import com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothBondReceiver extends BroadcastReceiver implements LifeCycle{

    /**
     * Each method first checks this field; when AndroidInstantRuntime.support accepts the method's
     * id, the call and its arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "CommonAbility#BluetoothBondReceiver";

    /**
     * Set only by makeBluetoothPair; until then onReceive drops every broadcast and the timeout
     * task does nothing.
     */
    private OnBondStateListener mListener;

    /**
     * PIN handed to BondUtils.setPin for PIN-variant pairing requests; while null, pairing
     * requests are ignored.
     */
    private byte[] mPin;

    private BondHandler mBondHandler;

    private Context mContext;

    /**
     * Mark that this receiver has been registered
     */
    private volatile boolean isRegistered;

    @Override
    public void onCreate(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250489")) {
            ipChange.ipc$dispatch("250489", new Object[]{this, context});
            return;
        }
        // Without this, registerReceiver returns early and the receiver never hears bond
        // broadcasts.
        mContext = context;
        // Bound to the calling thread's Looper, so onCreate must run on a thread that has one; the
        // pairing timeout runs on that thread. makeBluetoothPair uses this handler and needs
        // onCreate to have run.
        mBondHandler = new BondHandler(Looper.myLooper());
    }

    public void registerReceiver(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250511")) {
            ipChange.ipc$dispatch("250511", new Object[]{this});
            return;
        }
        if (mContext == null){
            return;
        }
        // Dropping any earlier registration first keeps a repeated call from registering this
        // receiver twice.
        unregisterReceiver();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

        mContext.registerReceiver(this, filter);
        isRegistered = true;
    }

    public void unregisterReceiver(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250516")) {
            ipChange.ipc$dispatch("250516", new Object[]{this});
            return;
        }
        // Guards against unregistering a receiver the Context never registered, for example a
        // second onDestroy.
        if (!isRegistered){
            return;
        }
        mContext.unregisterReceiver(this);
        isRegistered = false;
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250497")) {
            ipChange.ipc$dispatch("250497", new Object[]{this});
            return;
        }
        unregisterReceiver();
        // Cleared after unregistering, since unregisterReceiver still needs the Context; a later
        // registerReceiver then does nothing until onCreate runs again.
        mContext = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250501")) {
            ipChange.ipc$dispatch("250501", new Object[]{this, context, intent});
            return;
        }
        String action = intent.getAction();
        // Both actions come from the filter in registerReceiver; anything else is ignored.
        if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && !BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)){
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Broadcasts that arrive before makeBluetoothPair has stored a listener are dropped.
        if (device == null || mListener == null){
            return;
        }
        RVLogger.d(TAG, "onReceive" + action);
        switch (action) {
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                handleBondStateChange(device, mListener);
                break;
            case BluetoothDevice.ACTION_PAIRING_REQUEST:
                if (mPin != null){
                    handlePairingRequest(intent, device, mPin);
                }
                break;
        }
    }

    private static void handlePairingRequest(@NonNull Intent intent, @NonNull BluetoothDevice device, @NonNull byte[] pin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250467")) {
            ipChange.ipc$dispatch("250467", new Object[]{intent, device, pin});
            return;
        }
        // A missing variant extra yields BluetoothDevice.ERROR, which fails the check below and
        // leaves the request untouched.
        int type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
        // Only the PIN variant is answered; other variants, such as passkey confirmation, are left
        // to the system.
        if (type != BluetoothDevice.PAIRING_VARIANT_PIN) {
            return;
        }
        BondUtils.setPin(device, pin);
    }

    /**
     * Handle {@link BluetoothDevice#ACTION_BOND_STATE_CHANGED}
     */
    private void handleBondStateChange(@NonNull BluetoothDevice device, @NonNull OnBondStateListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250463")) {
            ipChange.ipc$dispatch("250463", new Object[]{this, device, listener});
            return;
        }
        switch (device.getBondState()) {
            // A bond that falls back to none is reported as USER_DENIED.
            case BluetoothDevice.BOND_NONE:
                RVLogger.d(TAG,"device none");
                listener.onBondStateChanged(device.getAddress() , Response.error(Response.USER_DENIED));
                mBondHandler.sendEmptyMessage(0);
                break;
            // Intermediate state: no callback, so the listener hears only the final outcome or the
            // timeout.
            case BluetoothDevice.BOND_BONDING:
                RVLogger.d(TAG,"device bonding");
                break;
            case BluetoothDevice.BOND_BONDED:
                RVLogger.d(TAG,"device boned");
                listener.onBondStateChanged(device.getAddress() , Response.success());
                mBondHandler.sendEmptyMessage(0);
                break;
        }
    }

    public void makeBluetoothPair(final BluetoothDevice device, byte[] pin, int timeout, OnBondStateListener listener){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250477")) {
            ipChange.ipc$dispatch("250477", new Object[]{this, device, pin, timeout, listener});
            return;
        }
        if (device == null || listener == null){
            return;
        }
        // Already bonded: report success at once, without storing the listener or PIN or starting
        // a timeout.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED){
            listener.onBondStateChanged(device.getAddress(), Response.success());
            return;
        }
        // Stored before createBond so that broadcasts arriving during bonding find the listener
        // and PIN.
        mListener = listener;
        mPin = pin;
        boolean b = BondUtils.createBond(device);
        RVLogger.d(TAG, "createBond:"+b);
        // If bonding cannot start, the listener gets PAIR_EXCEPTION and no timeout is scheduled.
        if (!b){
            listener.onBondStateChanged(device.getAddress(), Response.error(Response.PAIR_EXCEPTION));
            return;
        }
        mBondHandler.sendEmptyMessage(0);
        // The delay is in milliseconds; with timeout 10000 this task runs about 10 seconds after
        // bonding starts.
        mBondHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "250556")) {
                    ipChange.ipc$dispatch("250556", new Object[]{this});
                    return;
                }
                // Runs only while a listener is stored; it cancels the bond process, then reports
                // OPERATION_TIMEOUT.
                if (mListener == null){
                    return;
                }
                RVLogger.d(TAG,"bond timeout");
                BondUtils.cancelBondProcess(device);
                mListener.onBondStateChanged(device.getAddress(), Response.error(Response.OPERATION_TIMEOUT));
            }
        }, timeout);
    }

    public void cancelBluetoothPair(BluetoothDevice device, OnBondStateListener listener){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250441")) {
            ipChange.ipc$dispatch("250441", new Object[]{this, device, listener});
            return;
        }
        if (device == null || listener == null){
            return;
        }
        // A device that is not bonded counts as already unpaired and is reported as success
        // without calling removeBond.
        if (device.getBondState() == BluetoothDevice.BOND_NONE){
            listener.onBondStateChanged(device.getAddress(), Response.success());
            return;
        }
        boolean result = BondUtils.removeBond(device);
        // The result of removeBond picks the response: success when it returns true,
        // CANCEL_PAIR_EXCEPTION when it returns false.
        listener.onBondStateChanged(device.getAddress(), result? Response.success() : Response.error(Response.CANCEL_PAIR_EXCEPTION));
    }

    public List<BluetoothDeviceMirror> getBluetoothPairs(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250454")) {
            return (List<BluetoothDeviceMirror>) ipChange.ipc$dispatch("250454", new Object[]{this});
        }
        Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        // No bonded devices gives a new empty list rather than null, so callers can iterate
        // without a check.
        if (devices == null || devices.isEmpty()){
            return new ArrayList<>();
        }
        List<BluetoothDeviceMirror> mirrors = new ArrayList<>();
        for (BluetoothDevice device : devices){
            // Each bonded device is wrapped by BluetoothDeviceMirror.createMirror, one mirror per
            // device, in the set's iteration order.
            mirrors.add(BluetoothDeviceMirror.createMirror(device));
        }
        return mirrors;
    }

    /**
     * Plain Handler on the Looper given by onCreate, used to schedule the pairing timeout task.
     */
    private static class BondHandler extends Handler {

        BondHandler(Looper looper) {
            super(looper);
        }
    }

}
