/*
 * Stores two int indices, key and value. BCTemplate passes them to valueAt to build notification
 * entries and action maps.
 */
package com.lorrezo.android.mist.flex.bytecode;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Pair {
    private static transient IpChange $ipChange;
    int key;
    int value;

    public int getKeyIdx() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82001")) {
            return (Integer) ipChange.ipc$dispatch("82001", new Object[]{this});
        }
        return this.key;
    }

    public int getValueIdx() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82005")) {
            return (Integer) ipChange.ipc$dispatch("82005", new Object[]{this});
        }
        return this.value;
    }

    /**
     * Prints the raw indices, not the values they point to: for key 3 and value 7 the result is "3
     * -> 7".
     */
    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82007")) {
            return (String) ipChange.ipc$dispatch("82007", new Object[]{this});
        }
        return key + " -> " + value;
    }
}
