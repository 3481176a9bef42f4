/*
 * Obtains device identifiers from DeviceIdentifier, either with its default storage or with a
 * caller-chosen store name and key.
 */
package me.ele.foundation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.device.DeviceIdentifier;

/**
 * Thin entry point to DeviceIdentifier. Both methods pass the possibly null application context
 * straight through.
 */
public class DeviceUUID {
    /**
     * Checked first by both methods to forward the call under its string key.
     */
    private static transient IpChange $ipChange;

    private DeviceUUID() {
    }

    protected static String get() {
        if (AndroidInstantRuntime.support($ipChange, "86138")) {
            return (String) $ipChange.ipc$dispatch("86138", new Object[0]);
        }
        return DeviceIdentifier.getDeviceId(Application.getApplicationContext());
    }

    /**
     * Synchronized on the DeviceUUID class, so concurrent keyed lookups run one at a time, while
     * get takes no lock.
     */
    protected static synchronized String getDeviceUUID(String storeName, String storeKey) {
        if (AndroidInstantRuntime.support($ipChange, "86149")) {
            return (String) $ipChange.ipc$dispatch("86149", new Object[]{storeName, storeKey});
        }
        return DeviceIdentifier.getDeviceId(Application.getApplicationContext(), storeName, storeKey);
    }
}
