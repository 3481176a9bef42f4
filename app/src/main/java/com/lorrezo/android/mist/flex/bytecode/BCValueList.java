/*
 * Stores a fixed-size table as two arrays that share their indices: types[i] is the type code of
 * values[i]. BCTemplate reads templates through this class with valueTypeAt and valueAt.
 */
package com.lorrezo.android.mist.flex.bytecode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BCValueList {
    private static transient IpChange $ipChange;

    int[] types;
    Object[] values;

    /**
     * Both arrays get the same size, so any offset valid for one is valid for the other.
     */
    BCValueList(int size) {
        this.types = new int[size];
        this.values = new Object[size];
    }

    public int valueTypeAt(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82023")) {
            return (Integer) ipChange.ipc$dispatch("82023", new Object[]{this, offset});
        }
        // An offset outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
        return this.types[offset];
    }

    public Object valueAt(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82016")) {
            return ipChange.ipc$dispatch("82016", new Object[]{this, offset});
        }
        return this.values[offset];
    }
}
