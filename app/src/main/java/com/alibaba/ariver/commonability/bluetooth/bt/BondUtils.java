/*
 * Wraps BluetoothDevice pairing operations. Each returns true only when the underlying call
 * reports success, and false when that call fails or throws. setPin and createBond call the public
 * API on API 19 and above and otherwise look the method up by reflection. removeBond and
 * cancelBondProcess are looked up by reflection on every API level. Reflective calls pass the
 * Method, the device and any arguments to PrivacyApi.invoke and cast its result to Boolean.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class BondUtils {
    private static final String TAG = "CommonAbility#BondUtils";

    /**
     * Below API 19, the declared setPin(byte[]) is found with getDeclaredMethod and given the pin
     * as its only argument. Any exception from the lookup, the invocation or the cast is logged
     * and turns into false.
     */
    public static boolean setPin(BluetoothDevice bluetoothDevice, byte[] pin) {
        if (Build.VERSION.SDK_INT >= 19) {
            boolean result = bluetoothDevice.setPin(pin);
            RVLogger.e(TAG, "setPin:" + result);
            return result;
        } else {
            try {
                Method m = BluetoothDevice.class.getDeclaredMethod("setPin", byte[].class);
                boolean result = (Boolean) PrivacyApi.invoke(m, bluetoothDevice, new Object[]{pin});
                RVLogger.e(TAG, "setPin:" + result);
                return result;
            } catch (Exception e) {
                RVLogger.e(TAG, "setPin", e);
            }
        }
        return false;
    }


    /**
     * Below API 19, the public createBond is found with getMethod and made accessible before the
     * call; any exception yields false.
     */
    public static boolean createBond(BluetoothDevice bluetoothDevice) {
        if (Build.VERSION.SDK_INT >= 19) {
            boolean result = bluetoothDevice.createBond();
            RVLogger.d(TAG, "createBond:" + result);
            return result;
        } else {
            try {
                Method m = BluetoothDevice.class.getMethod("createBond");
                m.setAccessible(true);
                boolean result = (Boolean) PrivacyApi.invoke(m, bluetoothDevice);
                RVLogger.d(TAG, "createBond:" + result);
                return result;
            } catch (Exception e) {
                RVLogger.e(TAG, "createBond", e);
            }
        }
        return false;
    }

    /**
     * Reflection is used here on every API level. A missing method, a failed invocation or a null
     * result cast to Boolean all end in the catch block and return false.
     */
    public static boolean removeBond(BluetoothDevice bluetoothDevice) {
        try {
            Method m = BluetoothDevice.class.getMethod("removeBond");
            m.setAccessible(true);
            boolean result = (Boolean) PrivacyApi.invoke(m, bluetoothDevice);

            RVLogger.d(TAG, "removeBond:" + result);
            return result;
        } catch (Exception e) {
            RVLogger.e(TAG, "removeBond", e);
        }
        return false;
    }

    /**
     * Stops a pairing that is in progress through the same reflective path as removeBond,
     * returning false on any exception.
     */
    public static boolean cancelBondProcess(BluetoothDevice bluetoothDevice) {
        try {
            Method m = BluetoothDevice.class.getMethod("cancelBondProcess");
            m.setAccessible(true);
            boolean result = (Boolean) PrivacyApi.invoke(m, bluetoothDevice);
            RVLogger.d(TAG, "createBond:" + result);
            return result;
        } catch (Exception e) {
            RVLogger.e(TAG, "cancelBondProcess", e);
        }
        return false;
    }
}
